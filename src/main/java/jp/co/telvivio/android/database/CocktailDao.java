/*
 * Empty class: declares no fields or methods.
 */
package jp.co.telvivio.android.database;

public class CocktailDao {
}
