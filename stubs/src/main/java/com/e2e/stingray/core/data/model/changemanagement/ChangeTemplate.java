package com.e2e.stingray.core.data.model.changemanagement;

/**
 * Stand-in for the host platform's ChangeTemplate; the plug-in only hands it on.
 */
public class ChangeTemplate {
}
