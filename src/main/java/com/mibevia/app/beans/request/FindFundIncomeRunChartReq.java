/*
 * Serializable request type with no fields of its own.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindFundIncomeRunChartReq implements Serializable {
}
