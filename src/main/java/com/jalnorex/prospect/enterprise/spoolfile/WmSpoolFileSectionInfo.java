package com.jalnorex.prospect.enterprise.spoolfile;

/**
* This is a data structure to store section information for a spool file report.<br>
* This is used as a means for transferring pertinent information to a {@link WmSpoolFileReport} object.
*/
public class WmSpoolFileSectionInfo{
       /**
    * Creates a new section info using the specified section number and section type.<br>
    * The section number indicates at what point the given section appears in the report.<br>
    * The section numbers of a report span from 1, 2, 3, 4, ..., N, where N is the number of total sections within the report.<br>
    * The section type indicates the assoctiated type of a section.<br>
    * The section type should be one of the following: <br>
    * <ul>
    * <li>INDIVIDUAL</li>
     * <li>SUMMARY</li>
     * <li>NHIGH</li>
     * <li>MATRIX</li>
     * <li>UDR</li>
     * </ul>
    * @param z_sectionNumber The section number of the section. <i>NOTE: Section number starts with 1</i>.
    * @param z_sectionType The type of the assoicated section.
    * @throws java.lang.IllegalArgumentException
    */
   public WmSpoolFileSectionInfo(int z_sectionNumber, int z_sectionType){
      _sectionNumber = z_sectionNumber;
      _sectionType = z_sectionType;
      // The type is stored before it is checked, but the throw aborts construction, so no instance
      // ever holds an unknown type.
      if(_sectionType != INDIVIDUAL && _sectionType != SUMMARY &&
         _sectionType != NHIGH && _sectionType != MATRIX && _sectionType != UDR){
         throw new IllegalArgumentException("unknown section type: " + z_sectionType);
      }
   }
       /**
    * Returns the associated section number of this section. <i>Note: Section number starts with 1</i>.
    * @return The section number of this section.
    */
   public int getSectionNumber(){
      return _sectionNumber;
   }
       /**
    * Returns the type of this section.
     * <ul>
     * <li>INDIVIDUAL</li>
     * <li>SUMMARY</li>
     * <li>NHIGH</li>
     * <li>MATRIX</li>
     * <li>UDR</li>
     * </ul>
    * @return The section type of this section.
    */
   public int getSectionType(){
      return _sectionType;
   }
       /**
    * Returns the type of this section in String format.
    * @return The type of this section in String format.
    */
   public String getSectionTypeAsString(){
      switch(_sectionType){
         case INDIVIDUAL:
            return "individual";
         case SUMMARY:
            return "summary";
         case NHIGH:
            return "n-high";
         case MATRIX:
            return "matrix";
         case UDR:
            return "udr";
         default:
            // Unreachable through the constructor, which rejects unknown types; kept so the switch
            // always returns a value.
            return "individual";
      }
   }


   /**
    * Return true if this section is a individual-style section.
    * @return True if this section in an indivial section, false otherwise.
    */
   public boolean isIndividual(){
      return _sectionType == INDIVIDUAL;
   }
   /**
    * Returns true if this section is a summary section.
    * @return True is this section is a summary section, false otherwise.
    */
   public boolean isSummary(){
      return _sectionType == SUMMARY;
   }
   /**
    * Returns true if this section is a n-high section.
    * @return True if this section is a n-high section, false otherwise.
    */
   public boolean isNHigh(){
      return _sectionType == NHIGH;
   }
   /**
    * Returns true if this section is a matrix section.
    * @return True if this section is a matrix section, false otherwise.
    */
   public boolean isMatrix(){
      return _sectionType == MATRIX;
   }
   /**
    * Returns true if this section is a user defined report section.
    * @return True if this section is a user defined report, false otherwise.
    */
   public boolean isUDR(){
      return _sectionType == UDR;
   }
   /**
    * Returns the number of columns in this section.
    * @return The number of columns in this section.
    */
   public int getNumCols(){
      return _numCols;
   }
       /**
    * Sets the number of columns in this section.
    * @param z_numCols The number of columns in this section.
    */
   public void setNumCols(int z_numCols){
      _numCols = z_numCols;
   }
       /**
    * Returns the header start line of this section.
    * @return The header start line of this section.
    */
   public int getHeaderStart(){
      return _headerStart;
   }
       /**
    * Sets the header start line of this section.
    * @param z_headerStart The header start line of this section,
    */
   public void setHeaderStart(int z_headerStart){
      _headerStart = z_headerStart;
   }
       /**
    * Returns the header end line of this section.
    * @return The header end line of this section.
    */
   public int getHeaderEnd(){
      return _headerEnd;
   }
       /**
    * Sets the header end line of this section.
    * @param z_headerEnd The header end line of this section.
    */
   public void setHeaderEnd(int z_headerEnd){
      _headerEnd = z_headerEnd;
   }
       /**
    * Returns the column-heading start line of this section.
    * @return The column-heading start line of this section.
    */
   public int getColHeadingStart(){
      return _colHeadingStart;
   }
       /**
    * Sets the column-heading start line of this section.
    * @param z_colHeadingStart The column-heading start line of this seciton.
    */
   public void setColHeadingStart(int z_colHeadingStart){
      _colHeadingStart = z_colHeadingStart;
   }
       /**
    * Returns the column-heading end line of this section.
    * @return The column-heading end line of this section.
    */
   public int getColHeadingEnd(){
      return _colHeadingEnd;
   }
       /**
    * Sets the column-heading end line of this section.
    * @param z_colHeadingEnd The column-heading end line of this section.
    */
   public void setColHeadingEnd(int z_colHeadingEnd){
      _colHeadingEnd = z_colHeadingEnd;
   }
       /**
    * Returns the data start line of this section.
    * @return The data start line of this section.
    */
   public int getDataStart(){
      return _dataStart;
   }
       /**
    * Sets the data start line of this section.
     * @param z_dataStart The data start line of this section.
    */
   public void setDataStart(int z_dataStart){
      _dataStart = z_dataStart;
   }
       /**
    * Returns the data end line of this section.
    * @return The data end line of this section.
    */
   public int getDataEnd(){
      return _dataEnd;
   }
       /**
    * Sets the data end line of this section.
    * @param z_dataEnd The data end line of this section.
    */
   public void setDataEnd(int z_dataEnd){
      _dataEnd = z_dataEnd;
   }
       /**
    * Returns the totals value of this section.
    * @return The totals value of this section.
    */
   public int getTotals(){
      return _totals;
   }
       /**
    * Sets the totals value of this section.
    * @param z_totals The totals value of this section.
    */
   public void setTotals(int z_totals){
      _totals = z_totals;
   }
       /**
    * Sets the lowest possible rank of this section.
    * By default, a section's lowest possible rank is 1.
    * @param z_lowRank The lowest possible rank of this section.
    * @see #getLowRank
    */
   public void setLowRank(int z_lowRank){
      _lowRank = z_lowRank;
   }
       /**
    * Sets the highest possible rank of this section.
    * @param z_highRank The highest possible rank of this section.
    */
   public void setHighRank(int z_highRank){
      _highRank = z_highRank;
   }
       /**
    * Returns the highest possible rank of this section.
    * @return The highest possible rank of this section.
    */
   public int getHighRank(){
      return _highRank;
   }
       /**
    * Returns the lowest possible rank of this section.
    * By default, this number should be 1.
    * @return The lowest possible rank of this section, 1 is returned by default.
    */
   public int getLowRank(){
      return _lowRank;
   }
       /**
    * Sets the number of columns that can be split into one or more grouped columns.
    * @param z_splitCols The number of splitable columns in this section.
    */
   public void setSplitColumns(int z_splitCols){
      _splitCols = z_splitCols;
   }
       /**
    * Returns the number of splitable columns in this section.
    * @return The number of splitable columns in this section.
    */
   public int getSplitColumns(){
      return _splitCols;
   }
       /**
    * Returns the string representation of this object.
    * @return The string representation of this object.
    */
   public String toString(){
      StringBuffer sbuf = new StringBuffer(256);
      sbuf.append("\nSectionInfo{")
              .append("\n\tsectionNumber = " + getSectionNumber())
              .append("\n\tisIndividual = " + isIndividual() )
              .append("\n\tisSummary = " + isSummary() )
              .append("\n\tisNHigh = " + isNHigh() )
              .append("\n\tisMatrix = " + isMatrix() )
              .append("\n\tisUDR = " + isUDR() )
              .append("\n\tdataStart = " + getDataStart() )
              .append("\n\tdataEnd = " + getDataEnd() )
              .append("\n\tcolHeadingStart = " + getColHeadingStart() )
              .append("\n\tcolHeadingEnd = " + getColHeadingEnd() )
              .append("\n\theaderStart = " + getHeaderStart() )
              .append("\n\theaderEnd = " + getHeaderEnd() )
              .append("\n\tnumCols = " + getNumCols() )
              .append("\n\tlowRank = " + getLowRank() )
              .append("\n\thighRank = " + getHighRank() )
              .append("\n\tsplitCols = " + getSplitColumns() )
              .append("\n\ttotals = " + getTotals() );
      // The UDR report name is only printed for UDR sections, since other section types do not set
      // it.
      if(isUDR()){
         sbuf.append("\n\tudrReportName = " + getUDRReportName() );
      }
      sbuf.append("\n}");
      return sbuf.toString();
   }
       /**
    * Sets the matrix entity name for this section.
    * @param z_matrixEntity The matrix entity name.
    */
   public void setMatrixEntity(String z_matrixEntity){
      _matrixEntity = z_matrixEntity;
   }
       /**
    * Returns the matrix entity name for this section.
    * @return The matrix entity name for this section.
    */
   public String getMatrixEntity(){
      return _matrixEntity;
   }
       /**
    * Sets the matrix field name for this section.
    * @param z_matrixField The matrix field name.
    */
   public void setMatrixField(String z_matrixField){
      _matrixField = z_matrixField;
   }
       /**
    * Returns the matrix field name for this section.
    * @return The matrix field name for this section.
    */
   public String getMatrixField(){
      return _matrixField;
   }
       /**
    * Sets the matrix title for this section.
    * @param z_matrixTitle The matrix title
    */
   public void setMatrixTitle(String z_matrixTitle){
      _matrixTitle = z_matrixTitle;
   }
       /**
    * Returns the matrix title of this section.
    * @return The matrix title of this section.
    */
   public String getMatrixTitle(){
      return _matrixTitle;
   }
       /**
    * Sets the matrix type of this section.
    * @param z_matrixType The matrix type of this section.
    */
   public void setMatrixType(String z_matrixType){
      _matrixType = z_matrixType;
   }
       /**
    * Returns the matrix type of this section.
    * @return The matrix type of this section.
    */
   public String getMatrixType(){
      return _matrixType;
   }
       /**
    * Sets the matrix heading number per row of this section.
    * @param z_headingsPerRow The matrix heading number per row.
    */
   public void setMatrixHeadingsPerRow(int z_headingsPerRow){
      _headingsPerRow = z_headingsPerRow;
   }
       /**
    * Returns the number of headings per row for this matrix section.
    * @return The number of headers per row for this matrix section.
    */
   public int getMatrixHeadingsPerRow(){
      return _headingsPerRow;
   }
       /**
    * Sets the number of matrix columns per row for this section.
    * @param z_colsPerRow The number of matrix columns per row in this section.
    */
   public void setMatrixColsPerRow(int z_colsPerRow){
      _colsPerRow = z_colsPerRow;
   }
       /**
    * Returns the number of matrix columns per row for this section.
    * @return The number of matrix columns per row for this section.
    */
   public int getMatrixColsPerRow(){
      return _colsPerRow;
   }
       /**
    * Sets the number of matrix totals per row for this section.
    * @param z_totalsPerRow The number of matrix totals per row for this section.
    */
   public void setMatrixTotalsPerRow(int z_totalsPerRow){
      _totalsPerRow = z_totalsPerRow;
   }
       /**
    * Returns the number of matrix totals per row for this section.
    * @return The number of matrix totals per row for this section.
    */
   public int getMatrixTotalsPerRow(){
      return _totalsPerRow;
   }
       /**
    * Sets the matrix heading number per column for this section.
    * @param z_headingsPerCol The matrix heading number per column for this section.
    */
   public void setMatrixHeadingsPerCol(int z_headingsPerCol){
      _headingsPerCol = z_headingsPerCol;
   }
       /**
    * Returns the matrix heading number per column for this section.
    * @return The matrix heading number per column for this section.
    */
   public int getMatrixHeadingsPerCol(){
      return _headingsPerCol;
   }
       /**
    * Sets the number of matrix lines per column for this section.
    * @param z_linesPerCol The number of matrix lines per column for this section.
    */
   public void setMatrixLinesPerCol(int z_linesPerCol){
      _linesPerCol = z_linesPerCol;
   }
       /**
    * Returns the number of matrix lines per column for this section.
    * @return The number of matrix lines per column for this section.
    */
   public int getMatrixLinesPerCol(){
      return _linesPerCol;
   }
       /**
    * Sets the number of matrix totals per column for this section.
    * @param z_totalsPerCol The number of matrix totals per column for this section.
    */
   public void setMatrixTotalsPerCol(int z_totalsPerCol){
      _totalsPerCol = z_totalsPerCol;
   }
       /**
    * Returns the number of matrix totals per column for this section.
    * @return The number of mtrix totals per column for this section.
    */
   public int getMatrixTotalsPerCol(){
      return _totalsPerCol;
   }
       /**
    * Returns the total matrix rows for this section.
    * @return The total matrix row count of this section.
    */
   public int getMatrixRows(){
      // The row total is the sum of the three per-column counts; for example, 1 heading, 24 lines
      // and 1 total gives 26 rows.
      return getMatrixHeadingsPerCol()
              + getMatrixLinesPerCol()
              + getMatrixTotalsPerCol();
   }
       /**
    * Returns the total matrix columns for this section.
    * @return The total matrix column count of this section.
    */
   public int getMatrixCols(){
      // The column total is the sum of the three per-row counts; for example, 2 headings, 7
      // columns and 1 total gives 10 columns.
      return getMatrixHeadingsPerRow()
              + getMatrixColsPerRow()
              + getMatrixTotalsPerRow();
   }
       /**
    * Sets the UDR report name associated with this section.
    * @param z_reportName The UDR report name of this section.
    */
   public void setUDRReportName(String z_reportName){
      _udrReportName = z_reportName;
   }
       /**
    * Returns the UDR report name associated with this section.
    * @return The UDR report name of this section.
    */
   public String getUDRReportName(){
      return _udrReportName;
   }

   /**
    * Assigns a list of 0-based hidden column numbers. If a column index is
    * in this list then it should be hidden.
    *
    */
   public void setHiddenColumns(int[]z_cols)
   { _hiddenCols = z_cols; }

   /**
    * Returns a list of 0-based hidden column numbers.
    * can be null, meaning no columns are hidden.
    */
   public int[] getHiddenColumns()
   { return _hiddenCols; }

   /**
    * Assigns the XML format annotation of this section.
    */
   public void setXmlAnnotation(String z_annotation)
   { _xmlAnnotation = z_annotation; }


   //=========================================================================
   // format annotation

   public String getXmlAnnotation()
   { return _xmlAnnotation; }




    //constants
       /**
    * Indicates an individual type report.
    */
   public static final int INDIVIDUAL          = 1;
       /**
    * Indicates a summary type of report.
    */
   public static final int SUMMARY             = 2;
       /**
    * Indicates a n-high type of report.
    */
   public static final int NHIGH               = 3;
       /**
    * Indicates a matrix type of report.
    */
   public static final int MATRIX              = 4;
       /**
    * Indicates a user define type of report.
    */
   public static final int UDR                 = 5;
   //fields
       private int _sectionNumber      = -1;
   /**
    * -1 marks a line or count that the section parser has not yet filled in, which keeps it
    * distinct from a real line 0.
    */
   private int _numCols            = -1;
   private int _headerStart        = -1;
   private int _headerEnd          = -1;
   private int _colHeadingStart    = -1;
   private int _colHeadingEnd      = -1;
   private int _dataStart          = -1;
   private int _dataEnd            = -1;
   private int _totals             = -1;
   /**
    * 0 matches no type constant, but the constructor always overwrites it with a valid type.
    */
   private int _sectionType        = 0;
   private int _lowRank = 1;
   /**
    * Both ranks default to 1, the same default as in the result set metadata.
    */
   private int _highRank = 1;
   private int _splitCols = 0;
   //matrix specific fields
   private String _matrixEntity;
   private String _matrixField;
   private String _matrixTitle;
   private String _matrixType;
   private int _headingsPerRow;
   private int _colsPerRow;
   private int _totalsPerRow;
   private int _headingsPerCol;
   private int _linesPerCol;
   private int _totalsPerCol;
   // following are for user defined report sections
   private String _udrReportName;

   /**
    * Left null until set, and a null list means no columns are hidden.
    */
   private int[] _hiddenCols;//holds the hidden column index values. 0-based

   private String _xmlAnnotation;
}
