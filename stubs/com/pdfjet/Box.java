// Stand-in for com.pdfjet.Box (PDFjet library, not on Maven Central): a rectangle, stroked or
// filled, placed by its top-left corner.
package com.pdfjet;

public class Box
{
	double x;
	double y;
	private double w;
	private double h;
	private double[] color = { 0, 0, 0 };
	private boolean fill;

	public Box()
	{
	}

	public void setPosition(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public void setSize(double w, double h)
	{
		this.w = w;
		this.h = h;
	}

	public void setColor(double[] color)
	{
		this.color = color;
	}

	public void setFillShape(boolean fill)
	{
		this.fill = fill;
	}

	public void drawOn(Page page)
	{
		String rect = PDF.num(x) + " " + page.y(y + h) + " " + PDF.num(w) + " " + PDF.num(h) + " re";
		if (fill)
			page.append("q " + PDF.rgb(color) + " rg " + rect + " f Q");
		else
			page.append("q " + PDF.rgb(color) + " RG " + rect + " S Q");
	}
}
