/*
 * Parses a sort specification such as "name:d, id" into an ordered list of column and direction
 * pairs and renders it back as "column DIRECTION" entries. The constructor strips spaces and
 * splits on commas; each token becomes a SortOrder, whose parsing rejects directions not starting
 * with a or d. toString skips two named columns, and isActive reports whether any column was
 * parsed.
 */
package de.dorrora.sesam.gui.common.db;

import de.dorrora.sesam.gui.common.CliException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class ColumnOrder implements Serializable
{

  private String _columnSortString;
  private Vector<SortOrder> vSortOrder = new Vector<SortOrder>();

  /**
   * Package-private constructor that leaves the sort string null and the list empty, so isActive
   * is false.
   */
  ColumnOrder()
  {
  }
  
  public ColumnOrder( String sortString ) throws CliException
  {
    _columnSortString = sortString;
    // A null string leaves the list empty rather than failing.
    if ( sortString == null )
    {
      return;
    }

    // Removing every space first means "a : d" parses as "a:d", and column names lose any inner
    // blanks.
    _columnSortString = _columnSortString.replaceAll( " ", "" );
    parseColumnSortString();
  }

  /**
   * Sortierungstyp:
   * a , A = aufsteigend
   * d, D = absteigend
   * columnA:Asc, columnD, columnB:D
   * bedeutet: Spalte columnA aufsteigend sortieren, dann columnD aufsteigend, dann columnB absteigend sortieren
   * Wenn ein invalider Sortierungstyp angegeben wurde, wird eine CliException geworfen.
   * @throws CliException 
   */
  private void parseColumnSortString() throws CliException
  {
    // StringTokenizer treats adjacent commas as one, so "a,,b" yields two columns and an empty
    // string yields none.
    StringTokenizer st = new StringTokenizer( _columnSortString, "," );
    while ( st.hasMoreTokens() )
    {
      String sortColumn = st.nextToken();
      vSortOrder.add( new SortOrder(sortColumn) );
    }
  }
  
  public Iterator<SortOrder> getSortIterator()
  {
    return vSortOrder.iterator();
  }
 
  /**
   * Enthält die Spaltensortierung und Sortierungstyp einer Spalte 
   */
  class SortOrder implements Serializable
  {
    private String _column = "";
    private String _sortTyp = "A";
    
    public SortOrder( String column, String sortTyp )
    {
      _column = column;
      _sortTyp = sortTyp;
    }
    /**
     * Die Sortierungsreihenfolge mit Sortertyp wird mit einem Doppelpunkt erkannt.  
     * @param columnWithSortOrder
     * @throws CliException
     */
    public SortOrder( String columnWithSortOrder ) throws CliException
    {
      // Only the first colon splits: "x:desc" gives column "x" and type "desc", and any later
      // colon stays in the type.
      if ( columnWithSortOrder.contains( ":" ) )
      {
        int index = columnWithSortOrder.indexOf( ":" );
        _column = columnWithSortOrder.substring( 0, index );
        String typ = columnWithSortOrder.substring(index + 1, columnWithSortOrder.length());
        // Text starting with a or d in either case is accepted, such as "Asc" or "down"; anything
        // else, including the empty type after "x:", throws.
        if ( typ.toLowerCase().startsWith( "a" ) )
        {
          typ = "ASC";
        }
        else if ( typ.toLowerCase().startsWith( "d" ) )
        {
          typ = "DESC";
        }
        else
        {
          throw new CliException( "sort option '" + typ + "' is invalid, try (a)scending, (d)escending)" );
        }
        // The raw type text is stored rather than the normalized typ; getSortTyp reduces it to ASC
        // or DESC when read.
        _sortTyp = columnWithSortOrder.substring(index + 1, columnWithSortOrder.length());
      }
      else
      {
        _column = columnWithSortOrder;
        _sortTyp = "A";
      }
    }
    
    public String getColumn()
    {
      return _column;
    }
    
    /**
     * Anything not starting with d maps to ASC, which covers the default "A".
     */
    public String getSortTyp()
    {
      if ( _sortTyp.toLowerCase().startsWith( "d" ) )
      {
        return "DESC";
      }
      else
      {
        return "ASC";
      }
    }
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for ( int i = 0; i < vSortOrder.size(); i++ )
    {
      SortOrder sortOrder = vSortOrder.get( i );
      // lastfulljobs and lastsuccessfuljobs are left out of the sort string
      if ( !sortOrder.getColumn().matches( "lastfulljobs|lastsuccessfuljobs" ) )
      {
        // The comma goes before each written entry but the first, so skipped columns leave no
        // stray separator; "name:d,lastfulljobs,id" renders as "name DESC,id ASC".
        if ( sb.length() > 0 )
        {
          sb.append( "," );
        }
        sb.append( sortOrder.getColumn() );
        sb.append( " " ).append( sortOrder.getSortTyp() );
      }
    }
    
    return sb.toString();
  }

  public boolean isActive()
  {
    // Counts every parsed entry, including those toString omits, so a spec of only lastfulljobs is
    // active yet renders empty.
    return vSortOrder.size() > 0;
  }
  
}
