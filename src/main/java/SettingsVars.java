/*
 * Holds the game's colour and option settings as public int fields. It stores them in an MIDP
 * record store, with one record for each value. The constructor calls load, which reads records 1
 * to 25 and passes each one through byId, so stored values replace the field defaults. Callers
 * change values by key through setValueInt, which writes every field back through save after each
 * change. toArray and byId share one slot order, and record id i+1 holds slot i, so both must
 * change together when a setting is added.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SettingsVars {
 /**
  * Each colour is kept as three int channels that SnakeCanvas passes straight to
  * Graphics.setColor; these defaults stand until load finds a stored record.
  */
 public int bgColorR =0 ;
    public int bgColorG=0 ;
    public int bgColorB=0 ;
    
    public int bordColorR=205;
    public int bordColorG=0 ;
    public int bordColorB=10 ;
    
    public int snbdColorR=210;
    public int snbdColorG=5 ;
    public int snbdColorB=0 ;
    
    public int tbeColorR=0;
    public int tbeColorG=65 ;
    public int tbeColorB=140 ;
    
    public int snhdColorR=255;
    public int snhdColorG=125 ;
    public int snhdColorB=0 ;
    
    public int txtColorR=250;
    public int txtColorG=250 ;
    public int txtColorB=250 ;
    
    public int mazeColorR=15;
    public int mazeColorG=135 ;
    public int mazeColorB=95 ;       
    
    public int eatenlost=5;
    public int maze=0;
    public int enemySet=0;
    public int usedWidth=70;
    
    public SettingsVars(){
        // A record that is missing or unreadable leaves the default above in place for that field.
        load();
    }
    
    /**
     * Slot order here is the storage layout: slot i is written to record i+1, and byId must use
     * the same numbering. load calls this only to get its length of 25.
     */
    int[] toArray(){    
        int[] ret=new  int[25];
        ret[0]=bgColorR;
            ret[1]=bgColorG;
            ret[2]=bgColorB;

            ret[3]=bordColorR;
            ret[4]=bordColorG;
            ret[5]=bordColorB;

            ret[6]=snbdColorR;
            ret[7]=snbdColorG;
            ret[8]=snbdColorB;

            ret[9] =tbeColorR;
            ret[10]=tbeColorG;
            ret[11]=tbeColorB;

            ret[12]=snhdColorR;
            ret[13]=snhdColorG;
            ret[14]=snhdColorB;

            ret[15]=txtColorR;
            ret[16]=txtColorG;
            ret[17]=txtColorB;
            ret[18]=eatenlost;
            
            ret[19]=mazeColorR;
            ret[20]=mazeColorG;
            ret[21]=mazeColorB;
            
            ret[22]=maze;
            ret[23]=enemySet;
            ret[24]=usedWidth;
        
        return ret;
    }
    
    /**
     * Reverse of toArray: sets the field for one slot index; an id outside 0 to 24 matches no
     * branch and changes nothing.
     */
    void byId(int id,int val){
        if (id==0 )bgColorR=val;
            if (id==1 )bgColorG=val;
            if (id==2 )bgColorB=val;

            if (id==3 )bordColorR=val;
            if (id==4 )bordColorG=val;
            if (id==5 )bordColorB=val;

            if (id==6 )snbdColorR=val;
            if (id==7 )snbdColorG=val;
            if (id==8 )snbdColorB=val;

            if (id==9 )tbeColorR=val;
            if (id==10)tbeColorG=val;
            if (id==11)tbeColorB=val;

            if (id==12)snhdColorR=val;
            if (id==13)snhdColorG=val;
            if (id==14)snhdColorB=val;

            if (id==15)txtColorR=val;
            if (id==16)txtColorG=val;
            if (id==17)txtColorB=val;
            if (id==18)eatenlost=val;
            
            if (id==19)mazeColorR=val;
            if (id==20)mazeColorG=val;
            if (id==21)mazeColorB=val;
            
            if (id==22)maze=val;
            if (id==23)enemySet=val;
            if (id==24)usedWidth=val;
    }
    
    public void setValueBool(String name, boolean val) {
        name=name.toUpperCase().trim();
       
    }
    public boolean getBoolValue(String name)  {
        name=name.toUpperCase().trim();


        throw new IllegalStateException("unexpected key "+name);
    }
     /**
      * Keys are matched after upper-casing and trimming, so " bgcr" sets bgColorR. An unknown key
      * matches nothing, yet save still runs and rewrites all 25 records.
      */
     public void setValueInt(String name, int val) {
         
        name=name.toUpperCase().trim();
       
        if (name.equals("CAMPAIGN")) eatenlost=val ; 
if (name.equals("PERCENTWIDTH")) usedWidth=val ;
if (name.equals("BCR")) snbdColorR=val ; 
if (name.equals("BCG")) snbdColorG=val ;
if (name.equals("BCB")) snbdColorB=val ;


if (name.equals("BGCR")) bgColorR=val ;    
if (name.equals("BGCG")) bgColorG=val ; 
if (name.equals("BGCB")) bgColorB=val ; 


if (name.equals("BRDCR")) bordColorR=val ; 
if (name.equals("BRDCG")) bordColorG=val ; 
if (name.equals("BRDCB")) bordColorB=val ; 




if (name.equals("FR")) tbeColorR=val ;
if (name.equals("FG")) tbeColorG=val ;
if (name.equals("FB")) tbeColorB=val ; 


if (name.equals("HR")) snhdColorR=val ; 
if (name.equals("HG")) snhdColorG=val ; 
if (name.equals("HB")) snhdColorB=val ; 

if (name.equals("TR")) txtColorR=val ; 
if (name.equals("TG")) txtColorG=val ; 
if (name.equals("TB")) txtColorB=val ;


if (name.equals("MR")) mazeColorR=val ;
if (name.equals("MG")) mazeColorG=val ;
if (name.equals("MB")) mazeColorB=val ;


if (name.equals("MAZE")) maze=val ;
if (name.equals("ENEMY")) enemySet=val ;
        // Saving on every call means that setting one full colour rewrites the whole store three
        // times.
        save();
    }
    
  /**
   * Uses the same key table as setValueInt, but an unknown key throws IllegalStateException
   * instead of being ignored.
   */
  public int getIntValue(String name)  {
        name=name.toUpperCase().trim();
       
        if (name.equals("CAMPAIGN")) return eatenlost ; 
 if (name.equals("PERCENTWIDTH")) return usedWidth ;
if (name.equals("BCR")) return snbdColorR ; 
if (name.equals("BCG")) return snbdColorG ;
if (name.equals("BCB")) return snbdColorB ;


if (name.equals("BGCR")) return bgColorR ;    
if (name.equals("BGCG")) return bgColorG ; 
if (name.equals("BGCB")) return bgColorB ; 


if (name.equals("BRDCR")) return bordColorR ; 
if (name.equals("BRDCG")) return bordColorG ; 
if (name.equals("BRDCB")) return bordColorB ; 




if (name.equals("FR")) return tbeColorR ;
if (name.equals("FG")) return tbeColorG ;
if (name.equals("FB")) return tbeColorB ; 


if (name.equals("HR")) return snhdColorR ; 
if (name.equals("HG")) return snhdColorG ; 
if (name.equals("HB")) return snhdColorB ; 

if (name.equals("TR")) return txtColorR ; 
if (name.equals("TG")) return txtColorG ; 
if (name.equals("TB")) return txtColorB ;


if (name.equals("MR")) return mazeColorR ;
if (name.equals("MG")) return mazeColorG ;
if (name.equals("MB")) return mazeColorB ;


if (name.equals("MAZE")) return maze ;
if (name.equals("ENEMY")) return enemySet ;
        throw new IllegalStateException("unexpected key "+name);
    }
    private void save(){
        RecordStore rs = null;
        try  {
            // The store is created on first use; load opens the same store name, so the two names
            // must stay in step.
            rs = RecordStore.openRecordStore("PlayerOneFreeTetrisStore", true   );
            int[] vals =toArray();
            for (int i = 0; i < vals.length; i++) {
                   byte[] b=intToBytes(vals[i]);
                // Overwrites an existing record in place; the id is i+1 because record ids start
                // at 1 while slots start at 0.
                try{ rs.setRecord(i+1, b, 0, b.length); 
                 System.out.println(i+" inserted to db");
                }catch (Exception ex){
                    // record does not exist yet
                    int id = rs.addRecord(b, 0, b.length);
                 // On a new store, ids are handed out from 1 upward, so adding slots 0 to 24 in
                 // order gives ids 1 to 25, matching the numbering setRecord uses.
                 System.out.println(id+" added to db");
                }
            }
           
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }finally{
           // Closing in finally releases the store even when a write fails; rs stays null if the
           // open itself threw.
           if (rs!=null) 
                try {
                    rs.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }  catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        }
    }
    
    private void load() {
         RecordStore rs = null;
        try  {
            rs = RecordStore.openRecordStore("PlayerOneFreeTetrisStore", true   );
            int[] vals =toArray();
            for (int i = 0; i < vals.length; i++) {
            // Each record is read in its own try, so one missing or malformed record only keeps
            // that field's default and the loop goes on.
            try{            
            byte[] b=rs.getRecord(i+1);
            int val = bytesToInt(b);
             byId(i, val);
             System.out.println("id "+(i+1)+" loaded; "+val);
            }catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("id "+(i+1)+" not found in db");
            }
           
           }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        finally{
           if (rs!=null) 
                try {
                    rs.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }  catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        }
    }
        
     // zero-pads to five digits, then prefixes a sign slot ('-' or '0')
     String prepare(int i){
            // Example: 42 gives "00042" and then "000042"; -7 gives "-00007". Values of 100000 or
            // more are not cut short, so they give longer strings.
            String n= String.valueOf(Math.abs(i));
            while (n.length()<5) n = '0'+n;
            if (i<0)n='-'+n;
                else n='0'+n;
            return n;
        }
        
        byte[] intToBytes(int i) throws UnsupportedEncodingException{                
            String n= prepare(i);
            // The padded text is plain digits and a sign, so each character is one byte in UTF-8.
            return n.getBytes("UTF-8");
        }
        
          byte[] boolToBytes(boolean i) throws UnsupportedEncodingException{                
            // Stores the text "true" or "false".
            String n=(new Boolean(i)).toString();
            return n.getBytes("UTF-8");
        }
        
         int bytesToInt(byte[] b) throws UnsupportedEncodingException{                
            String n=new String(b, "UTF-8");
            // parseInt accepts the leading zero or minus sign, so "000042" reads back as 42; text
            // that is not a number throws NumberFormatException, which load catches.
            return Integer.parseInt(n); 
        }
        
          boolean bytesToBool(byte[] b) throws UnsupportedEncodingException{                
            String n=new String(b, "UTF-8");
            n = n.trim();
            n = n.toUpperCase();
           // The comparison ignores case and surrounding spaces; any other text reads as false.
           if (n.equals("TRUE"))return true;
           else return false;
        }
}
