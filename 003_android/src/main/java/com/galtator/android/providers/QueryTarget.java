/*
 * Mutable holder for the table and where clause that resolveTarget fills in.
 */
package com.galtator.android.providers;

final class QueryTarget
{
  public String table;
  public String selection;
  
  QueryTarget() {}
}
