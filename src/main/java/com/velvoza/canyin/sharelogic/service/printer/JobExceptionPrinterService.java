/*
 * Retries print jobs held in the "printCache" region of PrintEhcache under the key
 * "printCacheKey". Each entry is a map holding a Printer and a prepared Doucument. The method
 * builds an ESC/POS driver that matches the printer's paper template, opens a connection to the
 * printer's network IP and prints the document. Entries are taken out of the list only when
 * printing succeeds, so failed jobs stay for the next run.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.pos.print.ESCPosConnection;
import com.pos.print.api.BasePrinter;
import com.pos.print.api.Connection;
import com.pos.print.api.PrinterDriver;
import com.pos.print.api.content.Doucument;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.printer.PrintEhcache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class JobExceptionPrinterService extends BasePrinterService {

    /**
     * NOT_SUPPORTED runs this method with no transaction, in place of the class-level read-only
     * one, since it only uses the cache and the network.
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void jobExceptionCache() {
        PrintEhcache cache = PrintEhcache.getInstance();
        // The cached value is expected to be a CopyOnWriteArrayList, and any other type fails the
        // cast.
        CopyOnWriteArrayList list = (CopyOnWriteArrayList) cache.get("printCache", "printCacheKey");
        if (list != null && list.size() > 0) {
            // A CopyOnWriteArrayList iterator works over a snapshot, so the list.remove calls
            // inside the loop do not disturb it or throw ConcurrentModificationException.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Map<String, Object> map = (Map) iterator.next();
                Printer printer = (Printer) map.get("printer");
                String ip = printer.getNetPrintIp();
                Doucument content = (Doucument) map.get("document");
                BasePrinter p = null;
                Connection escPosCnnection = new ESCPosConnection(ip);
                try {
                    // The driver class is chosen by the paper template code: C_80, C_76 or C_58
                    // selects the 80, 76 or 58 ESC/POS printer class.
                    if (PrinterTemplateEnum.C_80.getCode().equals(printer.getTemplate())) {
                        p = PrinterDriver.newInstanse("com.pos.print.ESCPos80Printer", "");
                    } else if (PrinterTemplateEnum.C_76.getCode().equals(printer.getTemplate())) {
                        p = PrinterDriver.newInstanse("com.pos.print.ESCPos76Printer", "");
                    } else if (PrinterTemplateEnum.C_58.getCode().equals(printer.getTemplate())) {
                        p = PrinterDriver.newInstanse("com.pos.print.ESCPos58Printer", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (p == null) {
                    escPosCnnection.close();
                    continue;
                }
                p.setConnection(escPosCnnection);
                try {
                    p.print(content);
                    // The job is removed only after print returns, so a connection or printer
                    // error leaves it cached for a later retry.
                    list.remove(map);
                } catch (PrinterConnectException e) {
                    // Print errors are logged and the loop goes on, so one unreachable printer
                    // does not block the remaining jobs.
                    System.err.println("处理异常订单时发生异常，不处理继续调度。 Exception:" + e.getMessage());
                } catch (PrinterException e) {
                    System.err.println("处理异常订单时发生异常，不处理继续调度。 Exception:" + e.getMessage());
                }
                // The connection is closed after each entry, whether the print succeeded or failed
                // with a caught exception.
                escPosCnnection.close();
            }
        }
    }
}
