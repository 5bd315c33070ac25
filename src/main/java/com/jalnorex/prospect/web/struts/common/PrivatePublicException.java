package com.jalnorex.prospect.web.struts.common;

/**
 * This exception contains the resources needed to construct the localized message.
 */
public class PrivatePublicException extends Exception {

    public PrivatePublicException(PrivatePublicExceptionType type) {
	    _type = type;
	}

    PrivatePublicException(String folderName)
    {
        // This constructor always means a non-writable folder, which maps to the default message
        // key.
        _type = PrivatePublicExceptionType.FOLDERNOTWRITABLE;
        _folderName = folderName;
    }

    public PrivatePublicException(PrivatePublicExceptionType type,
                                  String folderName) {
	    _type = type;
	    _folderName = folderName;
	}


	public PrivatePublicExceptionType getType() {
	    return _type;
	}

	/**
	 * Returns the resource key to be used in messages.properties for
	 * obtaining the localized message.
     *
     * @return returns resource key to be used to get the localized message
	 */
	public String getMessageKey() {
		// Any type not matched below, including null and FOLDERNOTWRITABLE, gets this default key.
		String	msg = "general.nonwritable_folder";

		if (_type == PrivatePublicExceptionType.INTERNALEXCEPTION) {
			msg = "privatepublic.error.internalexception";
		} else if (_type == PrivatePublicExceptionType.INVALIDFOLDERCHOICE) {
			msg = "privatepublic.error.invalidfolderchoice";
		} else if (_type == PrivatePublicExceptionType.INVALIDDOCUMENTCHOICE) {
			msg = "privatepublic.error.invaliddocumentchoice";
		} else if (_type == PrivatePublicExceptionType.PRIVATEROOTRESTRICTED) {
			msg = "privatepublic.error.privaterootrestricted";
		}  else if (_type == PrivatePublicExceptionType.PUBLICROOTRESTRICTED) {
			msg = "privatepublic.error.publicrootrestricted";
        } else if (_type == PrivatePublicExceptionType.FOLDERUNAVAILABLE) {
            msg = "privatepublic.error.folderunavailable";
		}

		return msg;
	}

	public String getFolderName() {
		return _folderName;
	}

	private PrivatePublicExceptionType _type;
	private String _folderName;
}
