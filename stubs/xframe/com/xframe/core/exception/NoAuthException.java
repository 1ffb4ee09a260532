// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.exception;

public class NoAuthException extends Exception {
}
