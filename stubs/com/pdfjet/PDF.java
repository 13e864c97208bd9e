// Stand-in for com.pdfjet.PDF (PDFjet library, not on Maven Central): a minimal PDF 1.4 writer
// that collects pages and, on wrap(), writes catalog, page tree, the Helvetica standard font,
// the page content streams, the cross-reference table and the trailer into an in-memory buffer.
package com.pdfjet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PDF
{
	private final List<Page> pages = new ArrayList<Page>();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<Integer> offsets = new ArrayList<Integer>();
	private boolean wrapped;

	public PDF()
	{
	}

	void addPage(Page page)
	{
		if (wrapped)
			throw new IllegalStateException("The PDF has already been wrapped.");
		pages.add(page);
	}

	/** Writes the whole document into the buffer returned by getData(). Later calls do nothing. */
	public void wrap()
	{
		if (wrapped)
			return;
		wrapped = true;

		// object numbers: 1 catalog, 2 page tree, 3 font, then page i -> 4+2i, its content -> 5+2i
		write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");

		beginObject(1);
		write("<< /Type /Catalog /Pages 2 0 R >>\n");
		endObject();

		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++)
			kids.append(i == 0 ? "" : " ").append(4 + 2 * i).append(" 0 R");
		beginObject(2);
		write("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\n");
		endObject();

		beginObject(3);
		write("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>\n");
		endObject();

		for (int i = 0; i < pages.size(); i++)
		{
			Page page = pages.get(i);
			beginObject(4 + 2 * i);
			write("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + num(page.width) + " " + num(page.height) + "]"
					+ " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>\n");
			endObject();

			byte[] content = page.content.toString().getBytes(StandardCharsets.ISO_8859_1);
			beginObject(5 + 2 * i);
			write("<< /Length " + content.length + " >>\nstream\n");
			out.write(content, 0, content.length);
			write("\nendstream\n");
			endObject();
		}

		int xref = out.size();
		int count = offsets.size() + 1;
		StringBuilder table = new StringBuilder();
		table.append("xref\n0 ").append(count).append('\n');
		table.append("0000000000 65535 f \n");
		for (int offset : offsets)
			table.append(String.format("%010d 00000 n \n", offset));
		table.append("trailer\n<< /Size ").append(count).append(" /Root 1 0 R >>\n");
		table.append("startxref\n").append(xref).append("\n%%EOF\n");
		write(table.toString());
	}

	/** The bytes written so far; the complete document after wrap(). */
	public ByteArrayOutputStream getData()
	{
		return out;
	}

	private void beginObject(int number)
	{
		if (number != offsets.size() + 1)
			throw new IllegalStateException("objects out of order");
		offsets.add(out.size());
		write(number + " 0 obj\n");
	}

	private void endObject()
	{
		write("endobj\n");
	}

	private void write(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		out.write(b, 0, b.length);
	}

	/** A number in PDF syntax: plain decimal, at most three decimals, no exponent. */
	static String num(double v)
	{
		if (Double.isNaN(v) || Double.isInfinite(v))
			throw new IllegalArgumentException("Not a finite number: " + v);
		String s = java.math.BigDecimal.valueOf(v).setScale(3, java.math.RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
		return s.equals("-0") ? "0" : s;
	}

	/** A fill or stroke colour operand: r g b in 0..1 (components above 1 are read as 0..255). */
	static String rgb(double[] color)
	{
		if (color == null || color.length < 3)
			return "0 0 0";
		boolean bytes = color[0] > 1 || color[1] > 1 || color[2] > 1;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++)
		{
			double c = bytes ? color[i] / 255.0 : color[i];
			sb.append(i == 0 ? "" : " ").append(num(Math.max(0, Math.min(1, c))));
		}
		return sb.toString();
	}
}
