package app.model;

import java.io.Serializable;

/** A payment entry of a service order; the app only carries the list on (CallInfo to CallInfo2). */
public class Payment implements Serializable {
}
