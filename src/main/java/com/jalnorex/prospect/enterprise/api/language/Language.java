package com.jalnorex.prospect.enterprise.api.language;

import com.jalnorex.common.util.WmHashUtil;

import java.io.Serializable;

/**
 * Serializable value object, since it is passed across the remote LanguageSession interface.
 */
public class Language implements Serializable {
    
    /** Language Code for English */
    protected static final String LANGUAGE_CODE_ENGLISH =  "en"; 
    
	private static final long serialVersionUID = -6903126897413152638L;
	private String code;
	private String display_name;
    private boolean is_default;
    private String scope;

	/**
	 * Constructor for Language.
	 */
	public Language() {
		super();
	}

	/**
	 * Partial constructor for Language.
	 * 
	 * @param code
	 * @param displayName
	 * @param is_default
	 */
	public Language(String code, String displayName, boolean is_default) {
		// Scope is left null by this constructor.
		this.code = code;
		this.display_name = displayName;
		this.is_default = is_default;
	}
	
    /**
     * Returns the string display.
     * 
     * @return
     */
    public String toString() {
		// No comma is written between the is_default value and "scope=".
		return "[Language:" + "code=" + code + "," + "display_name="
                + display_name + "," + "is_default=" + is_default +
                 "scope=" + scope + "]";
    }
    
    /**
     * Compares code, display name, default flag and scope, treating two nulls as equal.
     */
    public boolean equals(Object object) {
        if(object == this) {
            return true;
        } else if(!(object instanceof Language)) {
            return false;
        }
        Language other = (Language) object;
        if(this.getCode() == null) {
            if(other.getCode() != null) {
                return false;
            }
        } else if(!this.getCode().equals(other.getCode())) {
            return false;
        }
        if(this.getDisplayName() == null) {
            if(other.getDisplayName() != null) {
                return false;
            }
        } else if(!this.getDisplayName().equals(other.getDisplayName())) {
            return false;
        }
        // Two languages with the same code but different default flags are not equal.
        if(this.isDefaultLanguage() != other.isDefaultLanguage()) {
            return false;
        }
        if(this.getScope() == null) {
            if(other.getScope() != null) {
                return false;
            }
        } else if(!this.getScope().equals(other.getScope())) {
            return false;
        }
        return true;
    }

    /**
     * Returns a hash code consistent with equals.
     */
    public int hashCode() {
        return WmHashUtil.makeHashCode(new Object[]{this.getCode(), this.getDisplayName(),
                Boolean.valueOf(this.isDefaultLanguage()), this.getScope()});
    }

	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            The code to set.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return Returns the defaultLanguage.
	 */
	public boolean isDefaultLanguage() {
		return is_default;
	}

	/**
	 * @param is_default
	 *            The defaultLanguage to set.
	 */
	public void setDefaultLanguage(boolean is_default) {
		this.is_default = is_default;
	}

	/**
	 * @return Returns the display_name.
	 */
	public String getDisplayName() {
		return display_name;
	}

	/**
	 * @param display_name The display_name to set.
	 */
	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}

    /**
     * @return Returns the scope.
     */
    public String getScope() {
        return scope;
    }


    /**
     * @param scope The scope to set.
     */
    public void setScope(String scope) {
        this.scope = scope;
    }
    
    /**
     * Method to return true if the Language is English (startsWith 'en')
     * 
     * @return
     */
    public boolean isEnglish()
    {
        // Case-insensitive prefix test, so "en", "EN" and "en_US" all count as English. A null
        // code throws NullPointerException.
        return code.toUpperCase().startsWith(LANGUAGE_CODE_ENGLISH.toUpperCase());
    }

}
