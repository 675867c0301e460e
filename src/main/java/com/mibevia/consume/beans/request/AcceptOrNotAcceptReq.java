/*
 * Serializable type with no fields; only its class identity distinguishes it.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class AcceptOrNotAcceptReq implements Serializable {
}
