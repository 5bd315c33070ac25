package com.jalnorex.common.exception;

/**
 * Class MaxThresholdExceededException is a used to notify of threashold-based
 * conditions that have been exceeded
 */
public class MaxThresholdExceededException extends LocalizedException {

    private static final long serialVersionUID = 8140675498087092432L;
    
    private Integer _maxThreshold;
    private Integer _actualNumber;
    private Integer _exceeded;

    public MaxThresholdExceededException(String key, int maxThreshold,
            int actualNumber) {
        // Message arguments are, in order, the threshold, the actual number and their difference;
        // for threshold 10 and actual 13 the third is 3. The subtraction can overflow for extreme
        // ints.
        super(key, new Integer(maxThreshold), new Integer(actualNumber),
                new Integer(actualNumber - maxThreshold));
        _maxThreshold = new Integer(maxThreshold);
        _actualNumber = new Integer(actualNumber);
        _exceeded = new Integer(actualNumber - maxThreshold);
    }

    /**
     * Method getMaxThreshold.
     * 
     * @return Integer
     */
    public Integer getMaxThreshold() {
        return _maxThreshold;
    }

    /**
     * Method getActualNumber.
     * 
     * @return Integer
     */
    public Integer getActualNumber() {
        return _actualNumber;
    }

    /**
     * Method getExceeded.
     * 
     * @return Integer
     */
    public Integer getExceeded() {
        return _exceeded;
    }

}
