/*
 * Imports tab-separated client and vehicle lines into three local database tables and links each
 * client to its car. The constructor first loads two lookup maps: KBA_hash maps a normalised
 * two-part KBA key to the MIDs listed under it, and MID_hash maps each MID to its fuel, start
 * year, end year and engine code. importData then splits every input line into fields and posts a
 * client record and a car record. It finishes each line with a relation row holding the two new
 * record IDs. Both maps are filled only in the constructor and are only read afterwards, by getMID
 * and the MID getters.
 */
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListInfo;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerLocalDBList;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Kleinholz_Import{
  /**
   * Runs one import of a fixed input file; constructing the object loads both lookup maps before
   * importData reads any line.
   */
  public static void main( String[] args){
    String inputFile = "c:/temp/kleinholz.txt";
    String outputFile = "";
    new Kleinholz_Import().importData( inputFile, outputFile);
  }

  /**
   * Maps a key such as "5-123" to a Vector of every MID listed under that KBA pair, in table
   * order; a repeated MID is added again, not skipped.
   */
  private Hashtable KBA_hash = new Hashtable();
  /**
   * Maps each MID to {FUEL_SDESC, START_YEAR, END_YEAR, ENGINE_CODE}; a later row with the same
   * MID replaces an earlier one.
   */
  private Hashtable MID_hash = new Hashtable();

  public Kleinholz_Import (){
    // A failure while reading either table is only printed, so the maps keep whatever rows were
    // loaded before it and later lookups just find fewer matches.
    try{
      PDAppServerList KBA = new PDAppServerLocalDBList( new PDAppServerListInfo( null, "LOCALDB:c:/temp/KBA_STA", new String[]{ "KBA_ZU2", "KBA_ZU3", "MID"}, null, 0, 0));
      PDAppServerListRow[] kba_rows = KBA.getBlockDataByIndex( 0, -1);
      for( int i=0; i < kba_rows.length; i++){
        // The key normalises both KBA parts through getInt, so "0005" and "123" give "5-123".
        // Non-numeric values such as "AAH" stay as they are.
        if( !KBA_hash.containsKey( getInt( kba_rows[i].getData( "KBA_ZU2"))+ "-"+ getInt( kba_rows[i].getData( "KBA_ZU3")))){
          KBA_hash.put( getInt( kba_rows[i].getData( "KBA_ZU2"))+ "-"+ getInt( kba_rows[i].getData( "KBA_ZU3")), new Vector());
        }
        Vector v = (Vector) KBA_hash.get( getInt( kba_rows[i].getData( "KBA_ZU2"))+ "-"+ getInt( kba_rows[i].getData( "KBA_ZU3")));
        v.addElement( kba_rows[i].getData( "MID"));
      }

      PDAppServerList MID = new PDAppServerLocalDBList( new PDAppServerListInfo( null, "LOCALDB:c:/temp/AD_CAR_STA", new String[]{ "MID", "FUEL_SDESC", "START_YEAR", "END_YEAR", "ENGINE_CODE"}, null, 0, 0));
      PDAppServerListRow[] mid_rows = MID.getBlockDataByIndex( 0, -1);
      for( int i=0; i < mid_rows.length; i++){
        MID_hash.put( mid_rows[i].getData( "MID"), new String[]{ mid_rows[i].getData( "FUEL_SDESC"), mid_rows[i].getData( "START_YEAR"), mid_rows[i].getData( "END_YEAR"), mid_rows[i].getData( "ENGINE_CODE")});
      }
    }catch( Exception ex){
      ex.printStackTrace();
    }
  }

  private void importData( final String inputFile, final String outputFile){
    try{
      // All lines are read and split before any record is written, so the whole file is held in
      // memory as a Vector of field Vectors.
      Vector lines = new Vector();
      BufferedReader reader = new BufferedReader( new FileReader( inputFile));
      while( true){
        String line = reader.readLine();
        if( line == null) break;
        // Delimiters are returned as tokens so that two tabs in a row can be seen as an empty
        // field; "a\t\tb" gives ["a", "", "b"]. Starting with last as a tab, and the check after
        // the loop, add an empty field at the start or end of a line too.
        StringTokenizer tok = new StringTokenizer( line, "\t", true);
      	Vector v = new Vector();
        String last = "\t";
        while( tok.hasMoreElements()){
          String tmp = (String) tok.nextElement();
          if( "\t".equals( tmp) && "\t".equals( last)){
            v.addElement( "");
          }else if( !"\t".equals( tmp)){
            v.addElement( tmp);
          }
          last = tmp;
        }
        if( "\t".equals( last)) v.addElement( "");
        lines.addElement( v);
      }
      reader.close();

      wow.mobile.db.DBRecord client_record = new wow.mobile.db.DBRecord();
      client_record.setObjectName( "LOCALDB:c:/temp/STORAGE_CLIENT_INFO");
      wow.mobile.db.DBRecord car_record = new wow.mobile.db.DBRecord();
      car_record.setObjectName( "LOCALDB:c:/temp/STORAGE_CAR_INFO");
      wow.mobile.db.DBRecord rel_record = new wow.mobile.db.DBRecord();
      rel_record.setObjectName( "LOCALDB:c:/temp/STORAGE_CLIENT_CAR_REL");

      for( int i=0;i<lines.size(); i++){
        wow.mobile.db.tools.IntegerClass recordIDHolder = new wow.mobile.db.tools.IntegerClass();
        // Every name and value, the last one included, is followed by this one-character
        // separator, so the two strings given to setData line up field by field.
        String separator = new String( new byte[]{ 27});
        int e = 0;
      	Vector v = (Vector) lines.elementAt( i);
        System.out.println( v.size()+ ": "+ i);
        // Fields are read by fixed column positions up to index 18, so a line needs at least 19
        // fields; a shorter one throws, and the outer catch then ends the import for all remaining
        // lines.
        String[] data = (String[]) v.toArray( new String[ 0]);

        String fieldvalues = "";
        String fieldnames = "";

        e = client_record.open( 0);
        fieldnames = "CLIENT_NR"+ separator; fieldvalues = trunk( data[0], 20)+ separator;
        fieldnames += "TITLE"+ separator; fieldvalues += trunk( data[1], 20)+ separator;
        // NAME1 puts column 3 before column 2, joined by a space, and truncates the joined text to
        // 100 characters.
        fieldnames += "NAME1"+ separator; fieldvalues += trunk( data[3]+ " "+ data[2], 100)+ separator;
        fieldnames += "STREET"+ separator; fieldvalues += trunk( data[4], 35)+ separator;
        fieldnames += "CITYCODE"+ separator; fieldvalues += trunk( data[5], 10)+ separator;
        fieldnames += "CITY"+ separator; fieldvalues += trunk( data[6], 35)+ separator;
        fieldnames += "TEL1"+ separator; fieldvalues += trunk( data[7], 20)+ separator;
        e = client_record.setData( fieldnames, fieldvalues);
        e = client_record.post();
        // The ID is copied out right after the post, because the same holder is reused for the car
        // record.
        e = client_record.getRecordID( recordIDHolder);
        int client_id = recordIDHolder.getValue();
        client_record.close();

        e = car_record.open( 0);
        fieldnames = "MAN_DESC"+ separator; fieldvalues = trunk( data[8], 50)+ separator;
        fieldnames += "BODY_DESC"+ separator; fieldvalues += trunk( data[9], 102)+ separator;
        // This takes the last four characters, or the whole value when it is shorter.
        fieldnames += "CAR_YEAR"+ separator; fieldvalues += data[14].substring( Math.max( 0, data[14].length()-4))+ separator;
        fieldnames += "KBA_ZU2"+ separator; fieldvalues += trunk( data[12], 10)+ separator;
        fieldnames += "KBA_ZU3"+ separator; fieldvalues += trunk( data[13], 10)+ separator;
        fieldnames += "ENGINE_CODE"+ separator; fieldvalues += trunk( data[16], 20)+ separator;
        fieldnames += "ENGINE_POWER"+ separator; fieldvalues += trunk( data[18], 20)+ separator;
        fieldnames += "PLATE"+ separator; fieldvalues += trunk( data[15], 20)+ separator;
        fieldnames += "CHASSIS_NUMBER"+ separator; fieldvalues += trunk( data[11], 20)+ separator;
        // The plate is stored twice, as given and with separators removed, e.g. "AB-CD 123"
        // becomes "ABCD123".
        fieldnames += "NORM_PLATE"+ separator; fieldvalues += trunk( norm( data[15]), 20)+ separator;

        // Column 16 is both stored as ENGINE_CODE and used to choose between several MIDs that
        // share one KBA pair.
        String mid = getMID( data[12], data[13], data[16]);
        // When no MID is found, the four MID-based fields are left out of the car record
        // altogether.
        if( mid != null){
          fieldnames += "MID"+ separator; fieldvalues += mid+ separator;
          fieldnames += "FUEL_TYPE"+ separator; fieldvalues += getFuel( mid)+ separator;
          fieldnames += "START_YEAR"+ separator; fieldvalues += getStartYear( mid)+ separator;
          fieldnames += "END_YEAR"+ separator; fieldvalues += getEndYear( mid)+ separator;
        }

        e = car_record.setData( fieldnames, fieldvalues);
        e = car_record.post();
        e = car_record.getRecordID( recordIDHolder);
        int car_id = recordIDHolder.getValue();
        car_record.close();

        e = rel_record.open( 0);
        // The relation row links the two IDs read above, so it can only be written after both the
        // client and the car have been posted.
        fieldnames = "STORAGE_CLIENT_ID"+ separator; fieldvalues = client_id+ separator;
        fieldnames += "STORAGE_CAR_ID"+ separator; fieldvalues += car_id+ separator;
        e = rel_record.setData( fieldnames, fieldvalues);
        e = rel_record.post();
        rel_record.close();
      }
    }catch( Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Removes every '.', '-', space, ';', ':' and '/' by joining the tokens between them; a value
   * made only of these characters gives an empty string.
   */
  private String norm( String str){
    String tmp = "";
    StringTokenizer tok = new StringTokenizer( str, ".- ;:/");
    while( tok.hasMoreTokens()){
      tmp += tok.nextToken();
    }
    return tmp;
  }

  /**
   * Cuts a string to at most l characters, e.g. trunk("Hamburg", 3) gives "Ham"; shorter strings
   * come back unchanged.
   */
  private String trunk( String str, int l){
    if( str.length() > l)
      return str.substring( 0, l);
    return str;
  }

  /**
   * Builds the key with the same getInt normalisation as the constructor, so "0005" and "123" from
   * the file match "5" and "123" from the table. A single MID is returned without checking the
   * engine code. With several, the first whose trimmed engine code is non-empty and equals the
   * given one, ignoring case, wins; otherwise, as for an unknown pair, the result is null.
   */
  private String getMID( String kba2, String kba3, String engine_code){
    if( KBA_hash.containsKey( getInt( kba2)+ "-"+ getInt( kba3))){
      Vector v = (Vector) KBA_hash.get( getInt( kba2)+ "-"+ getInt( kba3));
      if( v.size() == 1){
        return (String) v.elementAt( 0);
      }else{
        for( int i=0; i< v.size(); i++){
          String mid = (String) v.elementAt( i);
          String ec = getEngineCode( mid).trim();
          if(  ec.length() != 0 && ec.equalsIgnoreCase( engine_code.trim())){
            return mid;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the fuel description for a known MID, or an empty string for an unknown one; the start
   * year, end year and engine code getters read positions 1 to 3 of the same array in the same
   * way.
   */
  private String getFuel( String mid){
    if( MID_hash.containsKey( mid)){
      String[] ss = (String[]) MID_hash.get( mid);
      return ss[0];
    }
    return "";
  }

  private String getStartYear( String mid){
    if( MID_hash.containsKey( mid)){
      String[] ss = (String[]) MID_hash.get( mid);
      return ss[1];
    }
    return "";
  }

  private String getEndYear( String mid){
    if( MID_hash.containsKey( mid)){
      String[] ss = (String[]) MID_hash.get( mid);
      return ss[2];
    }
    return "";
  }

  /**
   * An unknown MID gives an empty code here, which makes getMID pass over that candidate.
   */
  private String getEngineCode( String mid){
    if( MID_hash.containsKey( mid)){
      String[] ss = (String[]) MID_hash.get( mid);
      return ss[3];
    }
    return "";
  }

  /**
   * Numeric input gives its number, so leading zeros drop; other input is kept, null gives "0".
   */
  private String getInt( String s){
    // For example "0042" gives "42" and "-7" stays "-7", while " 42" is kept with its space
    // because parseInt rejects it.
    try{
      return ""+ Integer.parseInt( s);
    }catch( Exception ex){
      return s == null ? "0" : s;
    }
  }
}
