// Stand-in for Rong IM's Message model, a service that cannot be had here: an empty message type for the app's listener signatures.
package io.rong.imlib.model;

public class Message {
}
