package com.talredor.compensa.presentation.ui.webview

interface CompWebViewNavigation {

    // Called by CompWebViewClient when a page has finished its loading
    fun onPageLoadComplete()
}
