/*
 * Narrows a printer list to the single printer the user picked, falling back to the full list when
 * no specific printer is named.
 */
package com.velvoza.canyin.sharelogic.util;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.TrueFalseEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PrintUtil {
    /**
     * The choice is read from the "printerId" entry of the map. A null map means no choice, so
     * every printer is returned.
     */
    public static List<Printer> getUserFrontdeskPrinter(List<Printer> printers,HashMap<String, Object> printParaments){
        List<Printer> userPrinters = new ArrayList<>();
        if(printParaments != null){
            String printerId = (String) printParaments.get("printerId");
            // An empty id, the TRUE code, or the literal string "null" all mean "use every
            // printer". In that case the caller's own list object is returned, not a copy.
            if(StringUtils.isEmpty(printerId) || TrueFalseEnum.TRUE.getCode().equals(printerId)
                    || "null".equals(printerId)){
                userPrinters = printers;
            }else{
                // Only the first printer whose id equals printerId is kept. If none matches, the
                // result is an empty list. getPrinterId must be non-null on every printer checked.
                for(Printer printer : printers){
                    if(printer.getPrinterId().equals(printerId)){
                        userPrinters.add(printer);
                        break;
                    }
                }
            }
        }else{
            userPrinters = printers;
        }

        return userPrinters;
    }

    /**
     * This does the same selection as the map overload, taking the id directly.
     */
    public static List<Printer> getUserFrontdeskPrinter(List<Printer> printers,String printerId){
        List<Printer> userPrinters = new ArrayList<>();
        if(StringUtils.isEmpty(printerId) || TrueFalseEnum.TRUE.getCode().equals(printerId)
                || "null".equals(printerId)){
            userPrinters = printers;
        }else{
            for(Printer printer : printers){
                if(printer.getPrinterId().equals(printerId)){
                    userPrinters.add(printer);
                    break;
                }
            }
        }
        return userPrinters;
    }
}
