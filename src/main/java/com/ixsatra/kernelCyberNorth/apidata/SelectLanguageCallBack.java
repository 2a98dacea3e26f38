/*
 * Receives the url for a selected language.
 */
package com.ixsatra.kernelCyberNorth.apidata;

public interface SelectLanguageCallBack {
    void languageUrl(String url);
}
