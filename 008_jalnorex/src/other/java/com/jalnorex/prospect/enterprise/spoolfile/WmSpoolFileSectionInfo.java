package com.jalnorex.prospect.enterprise.spoolfile;

public class WmSpoolFileSectionInfo
{
	/**
	 * Zero means the section is not split; any other value is stored as given and not checked.
	 */
	private int		_splitCols = 0;
	/**
	 * High and low rank both start at 1 and are only meaningful for top-N sections; nothing here
	 * enforces that low is not above high.
	 */
	private int		_highRank = 1;
	private int		_lowRank = 1;
	/**
	 * Position fields start at -1, so -1 marks a line range or count that has not been set yet.
	 */
	private int		_sectionNumber = -1;
	private int		_numCols = -1;
	private int		_headerStart = -1;
	private int		_headerEnd = -1;
	private int		_colHeadingStart = -1;
	private int		_colHeadingEnd = -1;
	private int		_dataStart = -1;
	private int		_dataEnd = -1;
	private int		_totals = -1;
	/**
	 * Holds one of the five type constants below; the constructor rejects any other value.
	 */
	private int	_sectionType = 0;
	
	/**
	 * the section is an individual section
	 */
	public final static int INDIVIDUAL = 1;
	/**
	 * the section is a summary section
	 */
	public final static int SUMMARY = 2;
	/**
	 * the section is an top-N section
	 */
	public final static int NHIGH = 3;
	/**
	 * the section is a matrix section
	 */
	public final static int MATRIX = 4;
	/**
	 * the section is a UDR section
	 */
	public final static int UDR = 5;
	
	// matrix members
	private String  _matrixType,_matrixTitle,_matrixField,_matrixEntity;
	/**
	 * Matrix counts default to 0, so getMatrixRows and getMatrixCols return 0 until they are set.
	 */
	private int _headingsPerRow,_colsPerRow,_totalsPerRow;
	private int _headingsPerCol,_linesPerCol,_totalsPerCol;

	// UDR
	private String _udrReportName;
	
	/**
	 * Stays null until setHiddenColumns is called.
	 */
	private int[] _hiddenCols;
	
	/**
	 * <code>_xmlAnnotation</code>
	 * is the xml string - the actual xml document that was used for this section.
	 */
	private String _xmlAnnotation;
	
	/**
	 * <code>WmSpoolFileSectionInfo</code> default constructor
	 *
	 * @param sectionNumber a <code>int</code> value
	 * @param sectionType a <code>int</code> value
	 */
	public WmSpoolFileSectionInfo(int sectionNumber, int sectionType)
	{
		_sectionNumber=sectionNumber;
		_sectionType=sectionType;
		// The field is assigned before this check, but a failed check throws, so no object with an
		// unknown type is ever handed out.
		if(_sectionType!=INDIVIDUAL&&_sectionType!=SUMMARY&&
		   _sectionType!=NHIGH&&_sectionType!=MATRIX&&_sectionType!=UDR)
			throw new IllegalArgumentException("unknown section type: "+sectionType);
	}
	
	/** 
	 * Get the index of the section
	 * 
	 */
	public int getSectionNumber() { return _sectionNumber; }
	
	/** 
	 * The type of section,
	 * <ul>
	 * <li> INDIVIDUAL = individual fields</li>
	 * <li> SUMMARY = data is a summary (as opposed to listing of individual records)</li>
	 * <li> NHIGH = a top-N section</li>
	 * <li> MATRIX = the section is a matrix</li>
	 * <li> UDR = a user defined report</li>
	 * </ul>
	 */
	public int getSectionType() { return _sectionType; }
	
	/**
	 * Returns a lower-case label for logging. The default branch cannot be reached, because the
	 * constructor only accepts the five known types.
	 */
	public String getSectionTypeAsString()
	{
		switch(_sectionType)
		{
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
				return "individual";
		}
	}
	
	/**
	 * Find out if this section contains individual items
	 */
	public boolean isIndividual()
	{
		return (_sectionType == INDIVIDUAL);
	}
	/**
	 * Find out if this section contains summary figures
	 */
	public boolean isSummary()
	{
		return (_sectionType == SUMMARY);
	}
	/**
	 * Find out if this section contains a top-n ranking
	 */
	public boolean isNHigh()
	{
		return (_sectionType == NHIGH);
	}

	/**
	 * Find out if this section is a matrix section.
	 */
	public boolean isMatrix()
	{
		return (_sectionType == MATRIX);
	}
	/**
	 * Find out if this section is a UDR section.
	 */
	public boolean isUDR()
	{
		return (_sectionType == UDR);
	}
	
	/** general getter method for column size */
	public int getNumCols() { return _numCols; }
	/** general setter method for column size */
	public void setNumCols(int val) { _numCols=val; }
	
	/** general getter method for header start */
	public int getHeaderStart() { return _headerStart; }
	/** general setter method for header start */
	public void setHeaderStart(int val) { _headerStart=val; }
	
	/** general getter method for header end */
	public int getHeaderEnd() { return _headerEnd; }
	/** general setter method for header end */
	public void setHeaderEnd(int val) { _headerEnd=val; }
	
	/** general getter method for col heading start */
	public int getColHeadingStart() { return _colHeadingStart; }
	/** general setter method for col heading start */
	public void setColHeadingStart(int val) { _colHeadingStart=val; }
	
	/** general getter method for col heading end */
	public int getColHeadingEnd() { return _colHeadingEnd; }
	/** general setter method for col heading end */
	public void setColHeadingEnd(int val) { _colHeadingEnd=val; }
	
	/** general getter method for data start */
	public int getDataStart() { return _dataStart; }
	/** general setter method for data start */
	public void setDataStart(int val) { _dataStart=val; }
	
	/** general getter method for data end */
	public int getDataEnd() { return _dataEnd; }
	/** general setter method for data end */
	public void setDataEnd(int val) { _dataEnd=val; }
	
	/** general getter method for totals */
	public int getTotals() { return _totals; }
	/** general setter method for totals */
	public void setTotals(int val) { _totals=val; }

	/**
	 * set low rank (for top-N)
	 */
	public void setLowRank(int lowRank) { _lowRank=lowRank; }
	
	/**
	 * set high rank (for top-N)
	 */
	public void setHighRank(int highRank) { _highRank=highRank; }
	
	/**
	 * get high rank (for top-N)
	 */
	public int getHighRank() { return _highRank; }

	/**
	 * get low rank (for top-N)
	 */
	public int getLowRank() { return _lowRank; }
	
	/**
	 * set split columns, 0 for normal
	 */
	public void setSplitColumns(int splitCols) { _splitCols=splitCols; }

	/**
	 * get split columns, 0 for normal
	 */
	public int getSplitColumns() { return _splitCols; }
	
	/**
	 * Dumps every line marker and the type flags for debugging. The UDR report name is added only
	 * for UDR sections, and matrix fields are never shown.
	 */
	public String toString()
	{
		// 256 is only a starting capacity; the buffer grows as needed.
		StringBuffer buf=new StringBuffer(256);
		buf.append("\nSectionInfo{")
			.append("\n\tsectionNumber = ").append(getSectionNumber())
			.append("\n\tisIndividual = ").append(isIndividual())
			.append("\n\tisSummary = ").append(isSummary())
			.append("\n\tisNHigh = ").append(isNHigh())
			.append("\n\tisMatrix = ").append(isMatrix())
			.append("\n\tisUDR = ").append(isUDR())
			.append("\n\tdataStart = ").append(getDataStart())
			.append("\n\tdataEnd = ").append(getDataEnd())
			.append("\n\tcolHeadingStart = ").append(getColHeadingStart())
			.append("\n\tcolHeadingEnd = ").append(getColHeadingEnd())
			.append("\n\theaderStart = ").append(getHeaderStart())
			.append("\n\theaderEnd = ").append(getHeaderEnd())
			.append("\n\tnumCols = ").append(getNumCols())
			.append("\n\tlowRank = ").append(getLowRank())
			.append("\n\thighRank = ").append(getHighRank())
			.append("\n\tsplitCols = ").append(getSplitColumns())
			.append("\n\ttotals = ").append(getTotals());
			
		if(isUDR())
		{
			buf.append("\n\tudrReportName = ").append(getUDRReportName());
		}		
		buf.append("\n}");
		return buf.toString();
	}
	
	/////////////////////
	// matrix stuff below
	/////////////////////
	
	/**
	 * set matrix entity (e.g. "SCO SYSTEM")
	 */
	public void setMatrixEntity(String entity) { _matrixEntity=entity; }
	/**
	 * get matrix entity (e.g. "SCO SYSTEM")
	 */
	public String getMatrixEntity() { return _matrixEntity; }
	
	/**
	 * set matrix field (e.g. "MCOVCOST")
	 */
	public void setMatrixField(String field) { _matrixField=field; }
	/**
	 * get matrix field (e.g. "MCOVCOST")
	 */
	public String getMatrixField() { return _matrixField; }
	
	/**
	 * set matrix title (e.g. "COMP COV COST BY COST TYPE")
	 */
	public void setMatrixTitle(String title) { _matrixTitle=title; }
	/**
	 * get matrix title
	 */
	public String getMatrixTitle() { return _matrixTitle; }

	/**
	 * set matrix type
	 */
	public void setMatrixType(String mtype) { _matrixType=mtype; }
	/**
	 * get matrix type
	 */
	public String getMatrixType() { return _matrixType; }
	
	/**
	 * set number of headings per row
	 */
	public void setMatrixHeadingsPerRow(int val) { _headingsPerRow = val; }
	/**
	 * get number of headings per row
	 */
	public int getMatrixHeadingsPerRow() { return _headingsPerRow; }
	
	/**
	 * set number of data cols per row
	 */
	public void setMatrixColsPerRow(int val) { _colsPerRow = val; }
	/**
	 * get number of data cols per row
	 */
	public int getMatrixColsPerRow() { return _colsPerRow; }
	
	/**
	 * set number of total cols per row
	 */
	public void setMatrixTotalsPerRow(int val) { _totalsPerRow = val; }
	/**
	 * get number of total cols per row
	 */
	public int getMatrixTotalsPerRow() { return _totalsPerRow; }
	
	/**
	 * set number of headings per col
	 */
	public void setMatrixHeadingsPerCol(int val) { _headingsPerCol = val; }
	/**
	 * get number of headings per col
	 */
	public int getMatrixHeadingsPerCol() { return _headingsPerCol; }
	
	/**
	 * set number of data lines per col
	 */
	public void setMatrixLinesPerCol(int val) { _linesPerCol = val; }
	/**
	 * get number of data lines per col
	 */
	public int getMatrixLinesPerCol() { return _linesPerCol; }
	
	/**
	 * set number of total lines per col
	 */
	public void setMatrixTotalsPerCol(int val) { _totalsPerCol = val; }
	/**
	 * get number of total lines per col
	 */
	public int getMatrixTotalsPerCol() { return _totalsPerCol; }
	
	/**
	 * get total number of rows in matrix
	 */
	public int getMatrixRows()
	{ return getMatrixHeadingsPerCol()+getMatrixLinesPerCol()+getMatrixTotalsPerCol(); }
	
	/**
	 * get total number of cols in matrix
	 */
	public int getMatrixCols()
	{ return getMatrixHeadingsPerRow()+getMatrixColsPerRow()+getMatrixTotalsPerRow(); }
	///////////////////
	// matrix stuff end
	///////////////////

	
	
	/////////////////
	// UDR stuff below
	/////////////////
	/**
	 * set UDR report name
	 */
	public void setUDRReportName(String udrReportName) { _udrReportName=udrReportName; }
	/**
	 * get UDR report name
	 */
	public String getUDRReportName() { return _udrReportName; }

	/////////////////////
	// hidden columns
	/////////////////////
	/**
	 * set hidden columns.<br>
	 * array is ordered in the column's ascending order
	 */
	public void setHiddenColumns(int[] hiddenCols) {
	
		// The array is stored by reference, so later changes by the caller show through here.
		// Ascending order is expected but not checked.
		_hiddenCols = hiddenCols;
	}
	/**
	 * get hidden columns.<br>
	 * array is ordered in the column's ascending order
	 */
	public int[] getHiddenColumns() {

		// Returns the stored array itself, so changes by the caller alter this section, and it may
		// be null.
		return _hiddenCols;
	}
	
	/**
	 * <code>setXmlAnnotation</code> sets __xmlAnnotation (the xml section for this section)
	 *
	 * @param xmlAnnotation a <code>String</code> value
	 */
    public void setXmlAnnotation(final String xmlAnnotation)
	{
		_xmlAnnotation = xmlAnnotation;
	}
    
	/**
	 * <code>getXmlAnnotation</code> gets __xmlAnnotation (the xml section for this section)
	 *
	 * @return a String value
	 */
    public String getXmlAnnotation()
	{
		return _xmlAnnotation;
	}
	
}
