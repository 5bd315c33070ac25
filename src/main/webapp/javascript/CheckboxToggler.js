/* CheckboxToggler.js: the select-all box (checkboxAll) of a list's check boxes (selectedItems). */

// Checks or clears every item that can be chosen, as the select-all box is.
function checkAll() {
    var all = document.getElementsByName('checkboxAll')[0];
    var items = document.getElementsByName('selectedItems');
    for (var i = 0; i < items.length; i++) {
        if (!items[i].disabled) {
            items[i].checked = all.checked;
        }
    }
}

// Checks the select-all box when every item that can be chosen is checked, and clears it otherwise.
function checkOne() {
    var items = document.getElementsByName('selectedItems');
    var enabled = 0, checked = 0;
    for (var i = 0; i < items.length; i++) {
        if (!items[i].disabled) {
            enabled++;
            if (items[i].checked) {
                checked++;
            }
        }
    }
    document.getElementsByName('checkboxAll')[0].checked = enabled > 0 && checked == enabled;
}
