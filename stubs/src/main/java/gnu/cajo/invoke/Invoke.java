// Part of the stand-in for gnu.cajo.invoke of the cajo project (not served by Maven Central): the remote interface of
// an item served by gnu.cajo.invoke.Remote, one method that calls the item's method of the given name.
package gnu.cajo.invoke;

public interface Invoke extends java.rmi.Remote {

	Object invoke(String method, Object args) throws Exception;
}
