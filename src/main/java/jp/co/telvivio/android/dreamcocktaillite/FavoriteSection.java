/*
 * Sorts favorite cocktails into three star sections so that three-star entries come first.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import jp.co.telvivio.android.database.Cocktail;

// お気に入りセクションクラス
public class FavoriteSection    implements SectionListInterface<Cocktail>
{

    public int getSectionLayoutID()
    {
        // Every section header uses this layout.
        return R.layout.listview_sep;         
    }

    public int getSectionIndex(Cocktail cocktailObject)
    {
        // 当クラスにおいて、0-2以外の戻り値は禁止
        int         result = 0;
        
        
        int iiiFavoriteLevel = cocktailObject.getFavoriteLevel();
        // Level 3 maps to 0, 2 to 1, and 1 to 2. Any other level, such as 0 or 4, keeps the
        // default 0 and lands in the three-star section.
        switch(iiiFavoriteLevel)
        {
        case 1:
            result   = 2;
            break;
            
        case 2:
            result   = 1;
            break;
            
        case 3:
            result   = 0;
            break;
        }
        
        return result;
    }

    public String getSectionName(int index)
    {
        String[]    favoriteLabelTable  = 
        {
            "★★★","★★","★",
        };
        
        String result = "";
        // Index 0, 1 and 2 give three, two and one stars; any other index gives "".
        switch(index)
        {
        case 0:
            result  = favoriteLabelTable[0];
            break;
            
        case 1:
            result  = favoriteLabelTable[1];
            break;
            
        case 2:
            result  = favoriteLabelTable[2];
            break;
        }
        
        return result;
    }
}
