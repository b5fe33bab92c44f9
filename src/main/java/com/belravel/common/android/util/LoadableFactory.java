package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

/**
 * Makes one item of a list from its node.
 */
public interface LoadableFactory<T> {
    T loadFromNode(Node node);
}
