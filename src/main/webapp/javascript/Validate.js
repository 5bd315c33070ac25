/* Validate.js: checks of the pages' input fields. */

// Keeps a number field (a page number, a chart size) to digits: whatever else is typed is dropped.
function ensurePositiveIntegerIncludingZero(field) {
    var digits = field.value.replace(/[^0-9]/g, '');
    if (digits != field.value) {
        field.value = digits;
    }
}
