/* OpenWindow.js: the windows the pages open. */

// Opens the url in the named window (the footer's [copyright] and [license]: the notice):
// tool bars yes or no, scroll bars yes or no, resizable yes or no, and the size in pixels.
function PopWindow(url, name, toolbars, scrollbars, resizable, width, height) {
    var win = window.open(url, name, 'toolbar=' + toolbars + ',menubar=' + toolbars + ',location=' + toolbars
            + ',scrollbars=' + scrollbars + ',resizable=' + resizable + ',width=' + width + ',height=' + height);
    if (win) {
        win.focus();
    }
}

// The monitor's view action on the selected jobs or tasks: for each item of the id list
// ("id^type^status^jobId^taskNo^#" each), a window of the view (url, ViewAction.do?, which reads
// the view action from the session) with the window features; the first takes the name.
function openWindow(url, name, features, viewAction, idList) {
    var items = (idList || '').split('#');
    for (var i = 0, n = 0; i < items.length; i++) {
        if (items[i] == '') {
            continue;
        }
        var f = items[i].split('^');
        window.open(url + 'Id=' + encodeURIComponent(f[0]) + '&IdType=' + encodeURIComponent(f[1])
                + '&IdStatus=' + encodeURIComponent(f[2]) + '&JobId=' + encodeURIComponent(f[3])
                + '&TaskNo=' + encodeURIComponent(f[4]), n == 0 ? name : name + n, features);
        n++;
    }
}
