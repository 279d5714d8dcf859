/*
 * Callback pair that Task uses to deliver a background result: onResponse for a value, onError for
 * an Exception.
 */
package isca.quran.service;

public interface WebServiceResultBack<T> {
     void onResponse(T o);
     void onError(Exception e);
}
