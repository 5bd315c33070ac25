&nbsp;
