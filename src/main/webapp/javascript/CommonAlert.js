/* CommonAlert.js: the layout links it on every page; no page calls a function of it, and the
   scripts beside it show no alert. */
