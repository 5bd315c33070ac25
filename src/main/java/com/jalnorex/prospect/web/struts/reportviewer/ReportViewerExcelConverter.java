package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.RowData;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Converts <code>ReportData</code> from the report back-end into a Excel data.
 */
public class ReportViewerExcelConverter {

    /** The HSSFWorkbook holding the final Excel report object */
    private HSSFWorkbook workbook = new HSSFWorkbook();

    /** Logger for this class */
    private static final Logger _logger = LogHelper.getLogger(ReportViewerExcelConverter.class);

    /**
     * Converts the given <code>ReportData</code> model and writes the Excel data into the given
     * <code>OutputStream</code>. If <code>showUpperLevelRollups</code> is true all 
     * rollup levels will be written into the Excel 
     * model. If false only the lowest level rollup data will be put into the report. 
     * @param reportData the report data to be converted into the Excel report
     * @param out the <code>OutputStream</code> to write the report into
     * @param showUpperLevelRollups shows all upper level rollups if true
     * @throws IOException if something goes wrong
     */
    public void convert(ReportData reportData, 
            OutputStream out, boolean showUpperLevelRollups) throws IOException {
        // The workbook is a field, so calling convert twice on one instance adds a second sheet
        // named "Report", which the library rejects; use a fresh converter per report.
        HSSFSheet sheet = workbook.createSheet("Report");
        long time = System.currentTimeMillis(); 
        boolean firstPass = true;
        List columns = null; 
        
        // Process each Rollup.  
        Iterator rollupIt = reportData.getRollups().getRollups().keySet().iterator();
        // Row 0 holds the heading, so data starts at row 1 once the heading is written; each table
        // then follows directly after the previous one with no gap.
        int startIndex = 0;
        while (rollupIt.hasNext()) {
            String rollupLevel = (String) rollupIt.next();
            // Display only the lowest level rollup table (in this case rollupLevel_1) if 
            // showUpperLevelRollups has not been requested.
            if (!showUpperLevelRollups && rollupLevel.lastIndexOf("1") != rollupLevel.length() - 1) {
                continue;
            }
            List table = DataHandler.buildDataList(reportData, rollupLevel);
            if (table != null) {
                if (firstPass) {
                    // The heading comes from the report's column list, not from the rollup, so
                    // every table must line up with the same columns; it is written once, on the
                    // first rollup that has data.
                    columns = reportData.getColumnNameList();
                    createHeading(columns, sheet);
                    firstPass = false;
                    // Moves past the heading row; if no rollup has data, no heading is written and
                    // the sheet stays empty.
                    startIndex++;
                }
                createRollupTable(sheet, columns, table, startIndex);
                // Example: heading at row 0, a first table of 5 rows fills rows 1 to 5, so the
                // next table starts at row 6.
                startIndex += table.size();
            } else {
                // A missing table is logged and skipped; the rest of the report is still written.
                _logger.error("no table data found for rollup level " + rollupLevel 
                        + " in report " + reportData.getReportInfo().getReportName());
            }
        }
        // The workbook is serialized only after every row exists; the stream is flushed but not
        // closed, so the caller owns closing it.
        workbook.write(out);
        time = System.currentTimeMillis() - time;
        _logger.info("converted report for Excel usage in " + time + " ms.");
        out.flush();
    }

    /**
     * Creates the header columns. 
     * @param columns column list
     * @param sheet the Excel sheet
     */
    private void createHeading(List columns, HSSFSheet sheet) {
        // Add the Column headers
        HSSFCellStyle headerStyle = workbook.createCellStyle();
        // One bold, centered style is created per heading call and shared by all heading cells,
        // which keeps the workbook's style count from growing with the column count.
        HSSFFont f = workbook.createFont();
        f.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        headerStyle.setFont(f);
        headerStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        // The heading always takes row 0, which the startIndex handling in convert relies on.
        HSSFRow row = sheet.createRow((short) 0);
        short col = 0;
        Iterator it = columns.iterator();

        while (it.hasNext()) {
            ColumnName colName = (ColumnName) it.next();
            HSSFCell cell = row.createCell(col);
            cell.setCellStyle(headerStyle);
            // A column without a name still gets a styled blank cell so data columns keep their
            // positions.
            if (colName.getName() == null) {
                cell.setCellType(HSSFCell.CELL_TYPE_BLANK);
            } else {
                cell.setCellValue(colName.getName());
            }
            col += 1;
        }
    }

    /**
     * Creates a rollup data table. 
     * @param sheet the sheet to create the table in
     * @param columns the columns for the report
     * @param tableData the data for one rollup table
     * @param startIndex the row index of the first table row
     * @throws IOException if something goes wrong
     */
    private void createRollupTable(HSSFSheet sheet, List columns, Collection tableData, 
            int startIndex) 
        throws IOException {

        int row = 0;
        Iterator it = tableData.iterator();
        
        
        // Now process the rows.
        while (it.hasNext()) {
            RowData rowData = (RowData) it.next();
            // Rows are placed by offset from startIndex, so the table's iteration order decides
            // the sheet order.
            createTableDataRow(sheet, columns, rowData, startIndex + row); 
            row += 1;
        }

    }

    /**
     * Creates a data table row.
     * @param sheet the sheet to create the table in
     * @param columns the columns for the report
     * @param rowData the data row to write to the output stream
     * @param index the row index
     * @throws IOException if something goes wrong
     */
    private void createTableDataRow(HSSFSheet sheet, List columns, RowData rowData, int index) 
        throws IOException {
        HSSFRow row = sheet.createRow(index);
        // The column list, not the row, sets the cell count; every row must supply data for each
        // index below columns.size().
        int n = columns.size();
        for (int i = 0; i < n; i++) {
            ColumnName col = (ColumnName) columns.get(i);
            Object colData = rowData.getData(i);
            // Column indexes are cast to short, so more than 32767 columns would wrap to negative.
            createTableDataCell(row, col, colData, (short) i);
        }
    }
    
    /**
     * Creates the table cell for the given row and column index.
     * @param row the row to create the cell in
     * @param col the column
     * @param colData the column data
     * @param index the column index
     * @throws IOException if something goes wrong
     */
    private void createTableDataCell(HSSFRow row, ColumnName col, Object colData, short index) 
        throws IOException {
        String colName = col.getName();
        HSSFCell cell = row.createCell(index);

        // A blank column gets a blank cell; numbers are written as numeric values.
        if (colName == null) { 
            cell.setCellType(HSSFCell.CELL_TYPE_BLANK);
        } else if (colData instanceof Number) {
            // Numbers are stored as doubles so the spreadsheet can compute with them; long values
            // above 2^53 lose precision.
            cell.setCellValue(((Number) colData).doubleValue());
        } else {
            // Anything else goes through nvl, so a null value is written via nvl's substitute
            // rather than failing.
            cell.setCellValue(WmStringUtil.nvl(colData));
        }
    }
}
