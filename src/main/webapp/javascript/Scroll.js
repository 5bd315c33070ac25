/* Scroll.js: keeps the user's place on the pages that a submit draws again. */

// The page that answers the form opens at the named anchor (<a name="...">) of the part the user
// was working in, not at its top.
function setScrollPosition(form, anchor) {
    var action = form.getAttribute('action') || '';
    var hash = action.indexOf('#');
    form.setAttribute('action', (hash < 0 ? action : action.substring(0, hash)) + '#' + anchor);
}
