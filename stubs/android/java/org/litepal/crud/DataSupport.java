// Stand-in for LitePal (org.litepal, not served): DataSupport, the base class of stored beans.
// The app calls none of its members, so it is empty.
package org.litepal.crud;

public abstract class DataSupport {
}
