/*
 * Serializable holder of a user id and three id card photo strings.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class lnIdCardInfo implements Serializable {
    public String userId;
    public String idCardPositivePhoto;
    public String idCardBackPhoto;
    public String holdIdCardPhoto;
}
