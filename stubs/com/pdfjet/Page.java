// Stand-in for com.pdfjet.Page (PDFjet library, not on Maven Central): one page of a PDF, holding
// its size and its content stream. Callers use a top-left origin with y growing downwards; the
// drawing classes turn that into PDF coordinates with page.y().
package com.pdfjet;

public class Page
{
	final double width;
	final double height;
	final StringBuilder content = new StringBuilder();

	/** Adds a new page of the given {width, height} in points (e.g. Letter.PORTRAIT) to pdf. */
	public Page(PDF pdf, double[] size)
	{
		if (size == null || size.length < 2 || !(size[0] > 0) || !(size[1] > 0))
			throw new IllegalArgumentException("A page size is {width, height} in points.");
		this.width = size[0];
		this.height = size[1];
		pdf.addPage(this);
	}

	/** PDF y coordinate for a top-left based y. */
	String y(double top)
	{
		return PDF.num(height - top);
	}

	void append(String operators)
	{
		content.append(operators).append('\n');
	}
}
