package com.e2e.stingray.core.data.model.collection;

/**
 * Stand-in for the host platform's CollectionType: the kinds of poll.
 */
public enum CollectionType {
    DISCOVERY,
    CONFIGURATION,
    PERFORMANCE
}
