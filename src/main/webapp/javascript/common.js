/* common.js: what the pages share: finding an element, submitting a form from a select or from
   the Enter key, and the date fields' calendar buttons. */

// The element of the id, or else the first of the name.
function getElement(id) {
    return document.getElementById(id) || document.getElementsByName(id)[0];
}

// Submits the form (the monitor's view-action selects, which have set what to do).
function doSubmit(form) {
    form.submit();
}

// Submits the report viewer's form for the select that changed: reportSubmitBtn tells the action
// which one (viewType, chartType, chartFields); the action draws the report again from it.
function selectSubmit(form, button) {
    form.reportSubmitBtn.value = button;
    form.submit();
}

// The chart's field list: a change of the chosen fields submits as the other selects do.
function FieldsSlectSubmit(form, button) {
    selectSubmit(form, button);
}

// True when the key of the event being handled is Enter; the browser's own submit is then cancelled.
function isEnterKey() {
    var event = window.event;
    if (!event || event.keyCode != 13) {
        return false;
    }
    if (event.preventDefault) {
        event.preventDefault();
    }
    event.returnValue = false;
    return true;
}

// Enter in the monitor's page number field (1: the top one, 2: the bottom one) goes to that page,
// as the field's go button does.
function enterSubmit(which) {
    if (!isEnterKey()) {
        return;
    }
    var form = getElement(which == 1 ? 'currentPageNumTop' : 'currentPageNumDown').form;
    if (which == 1) {
        form.actionType.value = 'Paging';
        form.pagingSubmitBtnTop.value = 'Go';
        form.viewSelection.value = 'Top';
    } else {
        form.pagingSubmitBtnDown.value = 'Go';
    }
    form.submit();
}

// Enter in the monitor's report name field (the first, or the nth) searches, as the search button does.
function reportNameSubmit(which) {
    if (!isEnterKey()) {
        return;
    }
    var form = document.getElementsByName('nameMatchStr')[which - 1].form;
    form.filterSubmitBtn.value = 'Search';
    form.submit();
}

// The calendar buttons of the date fields: asks for the date in the field's format and puts it
// into the field of the id (anchorId is the button).
var cal1 = {
    selectAsId: function (fieldId, anchorId, format) {
        var field = getElement(fieldId);
        var date = window.prompt('Date (' + format + ')', field.value);
        if (date != null) {
            field.value = date;
        }
    }
};
