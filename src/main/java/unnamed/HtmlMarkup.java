package unnamed;

/**
 * The pieces of HTML that XDBTable.toHTML puts around a result table: table, header row and cells,
 * body and data rows. The defaults make a plain bordered HTML table.
 */
public class HtmlMarkup {

	public String tableOpen = "<table";
	public String tableAttributes = " border=\"1\">";
	public String headerRowOpen = "<thead><tr>";
	public String headerCellOpen = "<th>";
	public String rowNumberHeader = "#";
	public String headerCellClose = "</th>";
	public String headerRowClose = "</tr></thead>";
	public String bodyOpen = "<tbody>";
	public String rowOpen = "<tr>";
	public String cellOpen = "<td>";
	public String cellOpenEnd = "</td>";
	public String dataCellOpen = "";
	public String dataCellClose = "";
	public String rowClose = "</tr>";
	public String bodyClose = "</tbody>";
	public String tableClose = "</table>";
	public String tableEndSuffix = "";
}
