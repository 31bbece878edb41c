/*
 * A callback contract whose two no-argument hooks every implementor must provide.
 */
package app.spacing

interface ScrollListener {

    fun onRefresh();

    fun onDetach();
}
