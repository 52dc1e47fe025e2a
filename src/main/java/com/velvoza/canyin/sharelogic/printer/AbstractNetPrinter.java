/*
 * Prints to a network ESC/POS printer at a given IP. The constructor picks a driver class from the
 * printer's type and paper template and binds it to one connection. print() then asks the subclass
 * for the printable content matching that same choice, wraps it in a document, sends it and closes
 * the connection. Subclasses supply the 58, 76 and 80 mm layouts and may override the label one.
 */
package com.velvoza.canyin.sharelogic.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.ESCPosConnection;
import com.pos.print.api.BasePrinter;
import com.pos.print.api.Connection;
import com.pos.print.api.PrinterDriver;
import com.pos.print.api.content.Doucument;
import com.pos.print.api.content.Printable;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractNetPrinter {

	protected Printer printer;
	
	protected final Connection escPosCnnection ;
	
	protected BasePrinter p = null;

	public AbstractNetPrinter(String ip, Printer printer) {

		this.printer = printer;
		escPosCnnection = new ESCPosConnection(ip);
		try {
			// A LABEL type takes precedence over any template. Otherwise the template code picks
			// the paper-width driver, which is loaded by class name.
			if(PrinterTypeEnum.LABEL.getCode().equals(printer.getType())){
				p = PrinterDriver.newInstanse("com.pos.print.ESCPosLabelPrinter","");
			}else if(PrinterTemplateEnum.C_80.getCode().equals(printer.getTemplate())){
				p = PrinterDriver.newInstanse("com.pos.print.ESCPos80Printer","");
			}else if(PrinterTemplateEnum.C_76.getCode().equals(printer.getTemplate())){
				p = PrinterDriver.newInstanse("com.pos.print.ESCPos76Printer","");
			}else if(PrinterTemplateEnum.C_58.getCode().equals(printer.getTemplate())){
				p = PrinterDriver.newInstanse("com.pos.print.ESCPos58Printer","");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		p.setConnection(escPosCnnection);
	}

	public void print() throws PrinterConnectException, PrinterException {

		Doucument document = new Doucument();
		document.addContents(contents());
		try {
			p.print(document);
		} finally {
			// The connection is closed once sending ends, whether or not it succeeded.
			escPosCnnection.close();
		}
	}

	/**
	 * The checks run in the same order as in the constructor, with label first, so the content
	 * matches the driver chosen there.
	 */
	private List<Printable> contents() {
		if(PrinterTypeEnum.LABEL.getCode().equals(printer.getType())){
			return contentsLabel();
		}else if(PrinterTemplateEnum.C_58.getCode().equals(printer.getTemplate())){
			return contents58();
		}else if(PrinterTemplateEnum.C_76.getCode().equals(printer.getTemplate())){
			return contents76();
		}else if(PrinterTemplateEnum.C_80.getCode().equals(printer.getTemplate())){
			return contents80();
		}
		return null;
	}

	/* contents for LABEL */
	protected List<Printable> contentsLabel(){
		// The default is no label content; subclasses for label printers override this.
		return null;
	};

	/* contents for 58mm */
	public abstract List<Printable> contents58();

	/* contents for 76mm */
	public abstract List<Printable> contents76();

	/* contents for 80mm */
	public abstract List<Printable> contents80();


	/**
	 * Wraps the printer and document in a map and appends it to the list stored in PrintEhcache
	 * under "printCache"/"printCacheKey". A new list is created when none is stored, and the list
	 * is written back afterwards.
	 */
	private void exceptionCache(Printer printer, Doucument document){

		final PrintEhcache cache = PrintEhcache.getInstance();
		Object object = cache.get("printCache","printCacheKey");
		CopyOnWriteArrayList<Map<String,Object>> list ;
		if(object != null){
			list = (CopyOnWriteArrayList<Map<String, Object>>) object;
		}else{
			list = new CopyOnWriteArrayList();
		}
		Map<String,Object> printCache = new HashMap<String, Object>();
		printCache.put("printer",printer);
		printCache.put("document",document);
		list.add(printCache);
		cache.put("printCache","printCacheKey", list);
	}

}
