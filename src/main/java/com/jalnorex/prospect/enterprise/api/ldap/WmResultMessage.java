package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.prospect.api.vo.ResultMessageVO;

/**
 * Describes a simple message.
 */
public class WmResultMessage extends ResultMessageVO {
}
