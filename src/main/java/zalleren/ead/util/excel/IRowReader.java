/*
 * Callback interface that receives each read row's values with its sheet and row index.
 */
package zalleren.ead.util.excel;

import java.util.List;

//行记录的读取接口
public interface IRowReader { 
    
    void getRows(int sheetIndex,int curRow, 
            List<String> rowList); 
  
}
