/* Stand-in data: the script app_script.php injects into the mall pages (AppServer prepends the app's own values). */
(function () {
  if (window.byappsInjected) return;
  window.byappsInjected = true;
  document.documentElement.setAttribute('data-byapps-app', BYAPPS.app_id);
  document.addEventListener('click', function (e) {
    var a = e.target.closest ? e.target.closest('a[data-byapps-banner]') : null;
    if (a) { e.preventDefault(); location.href = 'byapps://bannerLink?' + a.getAttribute('data-byapps-banner'); }
  }, true);
})();
