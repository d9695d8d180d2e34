package org.brironor.star.permissions;

/**
 * The result action of com.jalbero.permissions under this package's name, so one manager answers
 * both packages' requests.
 */
public abstract class PermissionsResultAction extends com.jalbero.permissions.PermissionsResultAction {
}
