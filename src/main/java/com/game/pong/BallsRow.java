/*
 * Slides three paddle x positions sideways along one row by a fixed step per update call, and
 * snaps them to a preset layout at either end of the lane.
 */
package com.game.pong;

public class BallsRow
{
	float []cx;
	float cy;
	int []colors;
	float radius;
	int direction=1;
	float x1,x2,x3,y1,y2;
	float speed=0.75f*1.2f;
	float x_distance;
	public BallsRow(float []cx,float cy,int []colors,float radius,int direction,float x1_,float x2_,float x3_,float y1_,float y2_)
	{
		this.cx=cx;
		this.cy=cy;
		this.colors=colors;
		this.radius=radius;
		this.direction=direction;
		this.x1=x1_;
		this.x2=x2_;
		this.x3=x3_;
		this.y1=y1_;
		this.y2=y2_;
		x_distance=(x3-x2-radius);
	}
	public void update()
	{
		// The step per call is x_distance/(speed*62.5), so at one call per 16 ms redraw a full
		// sweep takes about speed seconds.
		float delta=x_distance/speed;
		delta=delta/62.5f;
		if(direction==1)
		{
			if(cx[2]+radius<x3)
			{
				cx[0]+=delta;
				cx[1]+=delta;
				cx[2]+=delta;
			}
			else
			{
				cx[0]=x2;
				cx[1]=((x3-radius-x2)/2)+x2;
				cx[2]=x3-radius;
			}
		}
		else
		{
			if(cx[0]-radius>x1)
			{
				cx[0]-=delta;
				cx[1]-=delta;
				cx[2]-=delta;
			}
			else
			{
				cx[0]=x1+radius;
				cx[1]=((x2-x1-radius)/2)+x1+radius;
				cx[2]=x2;
			}
		}
	}
	

}
