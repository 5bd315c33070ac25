<html:hidden property="filterSubmitBtn" value="noValue"/> 

		<table cellpadding=0 cellspacing=4 border=0>
		<tr>
    <td><html:image onclick="this.form.filterSubmitBtn.value='SetAsDefault';" src="images/buttons/sage/setAsDefault.gif" border="0" alt="set as default"></html:image></td>
    <td><html:image onclick="this.form.filterSubmitBtn.value='Reset';" src="images/buttons/sage/reset.gif" border="0"  alt="reset"></html:image></td>
		<td><html:image onclick="this.form.filterSubmitBtn.value='Search';" src="images/buttons/sage/search.gif" border="0"  alt="search"></html:image></td>
		</tr>
		</table>

