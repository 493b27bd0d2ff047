/*
 * Declares one callback, verifValidity, for implementing classes to supply.
 */
package com.jaldenia.fleet.View;

public interface ICustomFormViewRefresh {
    void verifValidity();
}
