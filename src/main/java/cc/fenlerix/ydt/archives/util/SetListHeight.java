/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package cc.fenlerix.ydt.archives.util;

public class SetListHeight {

}
