/*
 * Class with no parent beyond Object and no fields or methods.
 */
package com.mibevia.app.beans.response;

public class FinanceDetail {
}
