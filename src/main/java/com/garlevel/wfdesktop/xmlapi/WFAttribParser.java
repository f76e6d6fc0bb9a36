/*
 * Parses XML with XOM into trees of WorkdeskAttribute objects held in WiAttribHashMap maps.
 * createStructure reads the root's Attributes element and, through the overloaded extract methods,
 * builds a template map keyed by hyphen-joined element paths, adding encryption-flagged element
 * names to a list. fillDataStructure deep-copies that template with copyHashMap, which also
 * registers each copy in a map keyed by its variable id, and then walks the value XML with
 * extractFillData and fillArray to set values. Unbounded attributes hold an ArrayList whose entry
 * 0 is the structure template for complex items, with filled records appended after it. Insertion
 * order ids live in each record under the "<INS_ORDER_ID>", "<MIN_INS_ORDER_ID>" and
 * "<MAX_INS_ORDER_ID>" keys.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.ParsingException;
import nu.xom.Text;

/*
 * class for parsing xml 
 */
public class WFAttribParser {

	// Builder whose parser does not resolve external entities or DTDs
	private static Builder createBuilder() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return new Builder(factory.newSAXParser().getXMLReader());
		} catch (Exception ex) {
			// If the factory rejects any of the features above, a default Builder without these
			// settings is returned.
			return new Builder();
		}
	}

	/**
	 * Builds the template: each child node of the root's Attributes element goes to the map
	 * overload of extract with an empty path prefix, so top-level keys are plain element names. On
	 * a parse or I/O error the method returns with structureMap holding whatever was added so far.
	 */
	public static void createStructure(String defXml,
			WiAttribHashMap structureMap, String strDateFormat,
			ArrayList encryptedDataList) {
		try {

			Builder builder = createBuilder();

			Document document = builder.build(new StringReader(defXml));

			Element element = document.getRootElement();

			// The child count includes text nodes such as whitespace; the map overload of extract
			// acts only on Element nodes, so those are passed over.
			for (int cnt = 0; cnt < element.getFirstChildElement("Attributes")
					.getChildCount(); cnt++) {
				extract(element.getFirstChildElement("Attributes").getChild(
						cnt), structureMap, "", strDateFormat, encryptedDataList);
			}
		} catch (ParsingException ex) {

		} catch (IOException ex) {
		} catch (OutOfMemoryError ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
	}

	/**
	 * Copies structureMap first, so values are written into the copy, and copyHashMap fills
	 * varIdMap so each copied attribute can be found by variable id during the walk. Each root
	 * child starts with the placeholder id "0#0", which extractFillData replaces for element
	 * nodes.
	 */
	public static WiAttribHashMap fillDataStructure(String strXml,
			WiAttribHashMap structureMap, LinkedHashMap varIdMap,
			String strDateFormat) {
		WiAttribHashMap cloneAttribMap = copyHashMap(structureMap, varIdMap,
				strDateFormat);
		try {

			Builder builder = createBuilder();

			Document document = builder.build(new StringReader(strXml));

			Element element = document.getRootElement();

			for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
				extractFillData(element.getChild(cnt), "0#0", varIdMap,
						cloneAttribMap, strDateFormat);
			}
		} catch (ParsingException ex) {

		} catch (IOException ex) {
		} catch (OutOfMemoryError ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
		// The copy is returned even when parsing failed, in which case it holds only the
		// template's values.
		return cloneAttribMap;
	}

	/**
	 * Finds the attribute for an element by the key "VariableId#VarFieldId"; for example
	 * VariableId="12" and VarFieldId="0" give "12#0". A missing attribute counts as an empty
	 * string, so an element with neither gives "#".
	 */
	public static void extractFillData(Node node, String variableId,
			LinkedHashMap varIdMap, WiAttribHashMap cloneAttribMap,
			String strDateFormat) throws IOException {
		if (node instanceof Element) {

			Element element = (Element) node;
			Attribute attrib = element.getAttribute("VariableId");

			// The passed-in id is overwritten here, so for an Element it is ignored; it matters
			// only when node is a Text, where it names the enclosing element's attribute.
			variableId = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("VarFieldId");
			String varfieldId = (attrib == null) ? "" : attrib.getValue();

			variableId += "#" + varfieldId;
			WorkdeskAttribute wiAttrib = (WorkdeskAttribute) varIdMap
					.get(variableId);

			// An element with no registered attribute gets one built from its own Type, Length,
			// Precision and Unbounded attributes, with Unbounded defaulting to "N". It is added to
			// both maps so later text under it has a target.
			if (wiAttrib == null) {
				attrib = element.getAttribute("Type");
				String type = attrib.getValue();
				attrib = element.getAttribute("Length");
				String length = (attrib == null) ? "" : attrib.getValue();
				attrib = element.getAttribute("Precision");
				String precision = (attrib == null) ? "" : attrib.getValue();
				attrib = element.getAttribute("Unbounded");
				String unbounded = (attrib == null) ? "N" : attrib.getValue();

				wiAttrib = new WorkdeskAttribute(element.getQualifiedName(),
						type, length, unbounded, variableId, "",
						element.getQualifiedName(), strDateFormat, precision);
				varIdMap.put(variableId, wiAttrib);
				cloneAttribMap.put(element.getQualifiedName(), wiAttrib);
			}

			// Unbounded complex attribute: each such element becomes one record, a copy of the
			// template at index 0, whose fields are looked up as "name-childName".
			if (wiAttrib.getUnbounded().equals("Y")) {
				if (wiAttrib.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) {
					ArrayList fillList = (ArrayList) wiAttrib.getAttribValue();
					WiAttribHashMap structMap = (WiAttribHashMap) fillList
							.get(0);
					WiAttribHashMap newMap = copyHashMap(structMap, null,
							strDateFormat);
					// Appending keeps the template at index 0, so filled records begin at index 1.
					fillList.add(newMap);
					for (int i = 0; i < element.getChildCount(); i++) {
						if (!(element.getChild(i) instanceof Element)) continue;
						String name = wiAttrib.getName() + "-"
								+ ((Element) element.getChild(i))
										.getQualifiedName();
						WorkdeskAttribute newAttrib = (WorkdeskAttribute) newMap
								.get(name);
						if (newAttrib != null) {
							fillArray(element.getChild(i), newAttrib, strDateFormat,
									false, false);
						}
					}
					// Order ids come from XML attributes parsed as int, so a non-numeric value
					// throws NumberFormatException. They are stored as placeholder attributes
					// built by getIOIWdeskAttrib.
					attrib = element.getAttribute("InsertionOrderId");
					if (attrib != null) {
						newMap.put("<INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib = element.getAttribute("MinInsertionOrderId");
					if (attrib != null) {
						newMap.put("<MIN_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib = element.getAttribute("MaxInsertionOrderId");
					if (attrib != null) {
						newMap.put("<MAX_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
				} else {
					// Unbounded simple attribute: fillArray's Text branch appends each text child
					// to the attribute's list.
					for (int i = 0; i < element.getChildCount(); i++) {
						fillArray(element.getChild(i), wiAttrib, strDateFormat,
								false, false);
					}
				}

			} else {
				// Bounded attribute: children are walked with this element's id, so its text lands
				// on this attribute.
				for (int i = 0; i < element.getChildCount(); i++) {
					extractFillData(element.getChild(i), variableId, varIdMap,
							cloneAttribMap, strDateFormat);
				}
			}

		} else if ((Object) node instanceof Text) {
			// Text node: the value goes to the attribute registered under the enclosing element's
			// id.
			Text text = (Text) ((Object) node);
			WorkdeskAttribute wiAttrib = (WorkdeskAttribute) varIdMap
					.get(variableId);
			wiAttrib.setValue(text.getValue());

		}
	}

	/**
	 * Fills wiAttrib from node, recursing through children. bCheckHash turns on merge mode for
	 * unbounded complex attributes: records are matched by HashId or by insertion order id through
	 * the attribute's value hash map, then updated, removed or added instead of always appended.
	 * bServerSave keeps records with negative ids instead of removing them. Every recursive call
	 * passes false for both flags, so merge mode acts only at the level of the first call.
	 */
	public static void fillArray(Node node, WorkdeskAttribute wiAttrib,
			String strDateFormat, boolean bCheckHash, boolean bServerSave) {

		if (node instanceof Element) {
			Element element = (Element) node;
			if (wiAttrib.getUnbounded().equals("Y")) {
				if (wiAttrib.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) {
					WiAttribHashMap structMap = null;
					WiAttribHashMap newMap = null;
					ArrayList fillList = (ArrayList) wiAttrib.getAttribValue();
					// Without merge mode each element yields a new record copied from the
					// template. In merge mode newMap stays null until a record is matched or
					// created below.
					if (!bCheckHash) {
						structMap = (WiAttribHashMap) fillList.get(0);
						newMap = copyHashMap(structMap, null, strDateFormat);
						fillList.add(newMap);
					}
					Elements elements = null;

					// an empty element clears all entries but the structure template
					if (bCheckHash && element.getChildCount() == 0) {
						Object temp = fillList.get(0);
						fillList.clear();
						fillList.add(temp);
					}
					// In merge mode the record lookup repeats on each pass of this loop. After the
					// first pass the record is already in the hash map, so later passes find the
					// same record.
					for (int i = 0; i < element.getChildCount(); i++) {
						if (bCheckHash) {
							elements = element.getChildElements("HashId");
							if (elements != null) {
								// Merge mode needs an InsertionOrderId child element. A negative
								// value marks a record for removal, and a positive one carries
								// updated order ids.
								int insertionOrderId = Integer.parseInt(element
										.getChildElements("InsertionOrderId")
										.get(0).getValue());
								// -1 stands for an absent Min or Max child element.
								int mininsertionOrderId = -1;
								int maxinsertionOrderId = -1;
								if (element
										.getChildElements("MinInsertionOrderId") != null
										&& element
												.getChildElements("MinInsertionOrderId")
												.size() > 0)
									mininsertionOrderId = Integer
											.parseInt(element
													.getChildElements(
															"MinInsertionOrderId")
													.get(0).getValue());
								if (element
										.getChildElements("MinInsertionOrderId") != null
										&& element
												.getChildElements("MaxInsertionOrderId")
												.size() > 0)
									maxinsertionOrderId = Integer
											.parseInt(element
													.getChildElements(
															"MaxInsertionOrderId")
													.get(0).getValue());
								String hashId = "";
								boolean bOldRecordChanged = false;
								// With no HashId child, the record key is the absolute insertion
								// order id: for example -7 and 7 both give "7". Zero leaves the
								// key empty, so nothing is matched or added. bOldRecordChanged
								// marks that the key is an order id rather than a hash.
								if (elements.size() == 0) {
									elements = element
											.getChildElements("InsertionOrderId");
									if (insertionOrderId > 0)
										hashId = elements.get(0).getValue();
									else if (insertionOrderId < 0)
										hashId = String.valueOf(Math
												.abs(Integer.parseInt(elements
														.get(0).getValue())));
									bOldRecordChanged = true;
								} else
									hashId = elements.get(0).getValue();
								if (bCheckHash && hashId.trim().length() > 0) {
									HashMap valueHashMap = wiAttrib
											.getValueHashMap();
									// The hash map is created lazily and kept on the attribute, so
									// matches persist across calls.
									if (valueHashMap == null) {
										valueHashMap = new HashMap();
										wiAttrib.setValueHashMap(valueHashMap);
									}
									// record not in the hash map yet: look it up
									// among the filled entries by insertion order id
									if (bOldRecordChanged
											&& !valueHashMap
													.containsKey(hashId)) {
										// Starts at 1 to skip the template. It compares each
										// record's stored insertion order id with the key and
										// caches the first match under that key.
										for (int j = 1; j < fillList.size(); j++) {
											structMap = (WiAttribHashMap) fillList
													.get(j);
											WorkdeskAttribute attribute = (WorkdeskAttribute) structMap
													.get("<INS_ORDER_ID>");
											if (attribute.getInsertionOrderId() == Integer
													.parseInt(hashId)) {
												valueHashMap.put(hashId,
														structMap);
												break;
											}
										}
									}
									if (valueHashMap.containsKey(hashId)) {
										newMap = (WiAttribHashMap) valueHashMap
												.get(hashId);
										// Negative id on a known record: the record leaves both
										// the list and the hash map, and the method returns
										// without filling children. With bServerSave it stays and
										// its children are filled.
										if (insertionOrderId < 0) {
											if (!bServerSave) {
												fillList.remove(newMap);
												valueHashMap.remove(hashId);
												return;
											}
										} else if (insertionOrderId > 0) {
											// Positive id: the record's existing order id
											// placeholders are updated in place; Min and Max are
											// touched only when present.
											WorkdeskAttribute attribute = (WorkdeskAttribute) newMap
													.get("<INS_ORDER_ID>");
											attribute
													.setInsertionOrderId(insertionOrderId);
											if (mininsertionOrderId != -1) {
												attribute = (WorkdeskAttribute) newMap
														.get("<MIN_INS_ORDER_ID>");
												attribute
														.setMinInsertionOrderId(mininsertionOrderId);
											}
											if (maxinsertionOrderId != -1) {
												attribute = (WorkdeskAttribute) newMap
														.get("<MAX_INS_ORDER_ID>");
												attribute
														.setMaxInsertionOrderId(maxinsertionOrderId);
											}
										}

									} else {
										// An unknown record with a negative id has nothing to
										// remove, so the method returns unless bServerSave asks
										// for it to be added.
										if (insertionOrderId < 0
												&& !bServerSave)
											return;
										// A new record is copied from the template, cached under
										// its key, and given fresh order id placeholders.
										structMap = (WiAttribHashMap) fillList
												.get(0);
										newMap = copyHashMap(structMap, null,
												strDateFormat);
										fillList.add(newMap);
										valueHashMap.put(hashId, newMap);
										newMap.put(
												"<INS_ORDER_ID>",
												getIOIWdeskAttrib(insertionOrderId));
										if (mininsertionOrderId != -1)
											newMap.put(
													"<MIN_INS_ORDER_ID>",
													getIOIWdeskAttrib(mininsertionOrderId));
										if (maxinsertionOrderId != -1)
											newMap.put(
													"<MAX_INS_ORDER_ID>",
													getIOIWdeskAttrib(maxinsertionOrderId));
									}
								}
							}
						}
						// Child elements such as HashId or InsertionOrderId are looked up like any
						// other child and are filled only if the template has a key of that name.
						if (!(element.getChild(i) instanceof Element)) continue;
						String name = wiAttrib.getName()
								+ "-"
								+ ((Element) element.getChild(i))
										.getQualifiedName();
						// In merge mode newMap is null when no key was found, and then every child
						// is passed over.
						WorkdeskAttribute newAttrib = newMap == null ? null
								: (WorkdeskAttribute) newMap.get(name);
						if (newAttrib != null) {
							fillArray(element.getChild(i), newAttrib,
									strDateFormat, false, false);
						}
					}
					// Order ids given as XML attributes on the element replace the record's
					// placeholders with new ones.
					Attribute attrib = element.getAttribute("InsertionOrderId");
					if (attrib != null) {
						newMap.put("<INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib = element.getAttribute("MaxInsertionOrderId");
					if (attrib != null) {
						newMap.put("<MAX_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib = element.getAttribute("MinInsertionOrderId");
					if (attrib != null) {
						newMap.put("<MIN_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
				} else {
					for (int i = 0; i < element.getChildCount(); i++) {
						fillArray(element.getChild(i), wiAttrib, strDateFormat,
								false, false);
					}
				}

			} else if (wiAttrib.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) {
				// Bounded complex attribute: for attribute "Addr" and element "City", the key
				// looked up is "Addr-City". If found, the element's children fill that field.
				// Otherwise they go on with wiAttrib, so an outer element named "Addr" is stepped
				// through to reach its fields.
				WiAttribHashMap fillMap = (WiAttribHashMap) wiAttrib
						.getAttribValue();
				WorkdeskAttribute temp = (WorkdeskAttribute) fillMap
						.get(wiAttrib.getName()
								+ "-"
								+ element.getQualifiedName());
				if (temp == null) {
					for (int i = 0; i < element.getChildCount(); i++) {
						fillArray(element.getChild(i), wiAttrib, strDateFormat,
								false, false);
					}
				} else {
					for (int i = 0; i < element.getChildCount(); i++) {
						fillArray(element.getChild(i), temp, strDateFormat,
								false, false);
					}
				}
			} else {
				for (int i = 0; i < element.getChildCount(); i++) {
					fillArray(element.getChild(i), wiAttrib, strDateFormat,
							false, false);
				}
			}
		} else if ((Object) node instanceof Text) {
			Text text = (Text) ((Object) node);

			// Text under an unbounded attribute is appended to its list; otherwise it replaces the
			// value.
			if (wiAttrib.getUnbounded().equals("Y")) {
				ArrayList fillList = (ArrayList) wiAttrib.getAttribValue();
				fillList.add(text.getValue());
			} else {
				wiAttrib.setValue(text.getValue());
			}

		}
	}

	/**
	 * For complex arrays only entry 0, the template, is carried over and filled records are not.
	 * For simple arrays every item is added to a new list as the same object.
	 */
	public static ArrayList copyArrayList(ArrayList fromlist, String varType,
			String strDateFormat) {
		ArrayList toReturn = new ArrayList();
		if (varType.equals(WFConstants.NG_VAR_COMPLEX)) {
			WiAttribHashMap arrHashMap = (WiAttribHashMap) fromlist.get(0);
			copyHashMap(arrHashMap, null, strDateFormat);
			toReturn.add(arrHashMap);
		} else {
			for (int cnt = 0; cnt < fromlist.size(); cnt++) {
				toReturn.add(fromlist.get(cnt));
			}
		}
		return toReturn;
	}

	/**
	 * Copies each attribute of map1 into a new map under the same key, recursing into bounded
	 * complex values. varIdMap is passed down that recursion, but copyArrayList gets no varIdMap,
	 * so fields inside array templates are not registered.
	 */
	public static WiAttribHashMap copyHashMap(WiAttribHashMap map1,
			LinkedHashMap varIdMap, String strDateFormat) {
		WiAttribHashMap toReturn = new WiAttribHashMap();
		for (Iterator itr = map1.keySet().iterator(); itr.hasNext();) {
			String key = (String) itr.next();
			WorkdeskAttribute wiAttrib = (WorkdeskAttribute) map1.get(key);
			String varType = wiAttrib.getVarType();
			String unbounded = wiAttrib.getUnbounded();

			// The copy starts with a null value, which is set below according to the attribute's
			// kind.
			WorkdeskAttribute newAttrib = new WorkdeskAttribute(
					wiAttrib.getName(), wiAttrib.getType(),
					wiAttrib.getLength(), unbounded, wiAttrib.getVarId(), null,
					wiAttrib.getSimpleName(), strDateFormat,
					wiAttrib.getPrecision());
			if (varIdMap != null) {
				varIdMap.put(wiAttrib.getVarId(), newAttrib);
			}

			if (unbounded.equalsIgnoreCase("Y")) {
				ArrayList value = (ArrayList) wiAttrib.getAttribValue();
				ArrayList newArray = copyArrayList(value, varType, strDateFormat);
				newAttrib.setValue(newArray);
			} else if (varType.equals(WFConstants.NG_VAR_COMPLEX)) {

				WiAttribHashMap value = (WiAttribHashMap) wiAttrib
						.getAttribValue();
				newAttrib.setValue(copyHashMap(value, varIdMap, strDateFormat));
			} else {

				// Simple values are shared with the template as the same object.
				newAttrib.setValue(wiAttrib.getAttribValue());

			}
			toReturn.put(key, newAttrib);
		}

		return toReturn;

	}

	/**
	 * Adds one template attribute per element to parentMap under the key parent+name. parent is
	 * the hyphen-joined path, so City inside Addr gets "Addr-City". Variable ids are stored as
	 * "VariableId#VarFieldId".
	 */
	public static void extract(Node node, WiAttribHashMap parentMap,
			String parent, String strDateFormat, ArrayList encryptedDataList)
			throws IOException {
		if (node instanceof Element) {
			Element element = (Element) node;
			Attribute attrib = element.getAttribute("Type");

			String type = attrib.getValue();
			attrib = element.getAttribute("Length");

			String length = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("Precision");
			String precision = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("Unbounded");

			String unbounded = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("VariableId");

			String variableId = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("VarFieldId");
			String varfieldId = (attrib == null) ? "" : attrib.getValue();

			variableId += "#" + varfieldId;

			if (element.getAttribute("EncryptionFlag") !=null) {
			attrib = element.getAttribute("EncryptionFlag");
			String encryptionFlag = (attrib == null) ? "N" : attrib.getValue();
				if("Y".equalsIgnoreCase(encryptionFlag)){
					encryptedDataList.add(element.getQualifiedName());
				}
			}
			// A repeated unbounded element with the same key reuses the existing list instead of
			// replacing it.
			if (unbounded.equalsIgnoreCase("Y")) {

				WorkdeskAttribute wiAttribute = (WorkdeskAttribute) parentMap
						.get(parent + element.getQualifiedName());

				ArrayList arrayList = null;
				if (wiAttribute == null) {

					arrayList = new ArrayList();
					WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent
							+ element.getQualifiedName(), type, length,
							unbounded, variableId, arrayList,
							element.getQualifiedName(), strDateFormat, precision);
					parentMap.put(parent + element.getQualifiedName(), wiAttrib);
				} else {
					arrayList = (ArrayList) wiAttribute.getAttribValue();
				}
				// Each child is passed to the list overload, which builds the array's template at
				// index 0.
				for (int i = 0; i < element.getChildCount(); i++) {
					extract(element.getChild(i), arrayList,
							parent + element.getQualifiedName() + "-", i, strDateFormat, encryptedDataList);
				}

			} else if (type.substring(2).equals(WFConstants.NG_VAR_COMPLEX)) {

				WiAttribHashMap tempMap = new WiAttribHashMap();
				WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent
						+ element.getQualifiedName(), type, length, unbounded,
						variableId, tempMap, element.getQualifiedName(),
						strDateFormat, precision);

				parentMap.put(parent + element.getQualifiedName(), wiAttrib);

				for (int i = 0; i < element.getChildCount(); i++) {
					extract(element.getChild(i), tempMap, parent
							+ element.getQualifiedName() + "-", strDateFormat, encryptedDataList);
				}

			} else {

				WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent
						+ element.getQualifiedName(), type, length, unbounded,
						variableId, "", element.getQualifiedName(),
						strDateFormat, precision);
				parentMap.put(parent + element.getQualifiedName(), wiAttrib);

				// Simple attribute: a text child becomes the default value through the attribute
				// overload, and element children are only checked for the encryption flag.
				for (int i = 0; i < element.getChildCount(); i++) {

					extract(element.getChild(i), wiAttrib, strDateFormat, encryptedDataList);
				}

			}

		}

	}

	/**
	 * Records encryption-flagged elements, and sets a text node as the attribute's value, so with
	 * several text children the last one is kept.
	 */
	public static void extract(Node node, WorkdeskAttribute wiAttrib, String strDateFormat, ArrayList encryptedDataList) {
		if (node instanceof Element) {
			Element element = (Element) node;

			if (element.getAttribute("EncryptionFlag") !=null) {
				Attribute attrib = element.getAttribute("EncryptionFlag");
				String encryptionFlag = (attrib == null) ? "N" : attrib.getValue();
					if("Y".equalsIgnoreCase(encryptionFlag)){
						encryptedDataList.add(element.getQualifiedName());
					}
				}
		}
		if ((Object) node instanceof Text) {
			Text text = (Text) ((Object) node);
			wiAttrib.setValue(text.getValue());

		}

	}

	/**
	 * Builds the template record of an array at index 0 of parentArray. Text nodes are appended to
	 * the list itself, so simple arrays keep their default items.
	 */
	public static void extract(Node node, ArrayList parentArray, String parent,
			int count,  String strDateFormat, ArrayList encryptedDataList)
			throws IOException {
		if (node instanceof Element) {
			Element element = (Element) node;
			Attribute attrib = element.getAttribute("Type");

			String type = attrib.getValue();
			attrib = element.getAttribute("Length");

			String length = (attrib == null) ? "" : attrib.getValue();
			attrib = element.getAttribute("Precision");
			String precision = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("Unbounded");

			String unbounded = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("VariableId");

			String variableId = (attrib == null) ? "" : attrib.getValue();

			attrib = element.getAttribute("VarFieldId");
			String varfieldId = (attrib == null) ? "" : attrib.getValue();

			variableId += varfieldId;

			if (element.getAttribute("EncryptionFlag") !=null) {
			attrib = element.getAttribute("EncryptionFlag");
			String encryptionFlag = (attrib == null) ? "N" : attrib.getValue();
				if("Y".equalsIgnoreCase(encryptionFlag)){
					encryptedDataList.add(element.getQualifiedName());
				}
			}

			// A nested unbounded element goes to the map overload with the same node, which adds
			// its own list entry to the template record.
			if (unbounded.equalsIgnoreCase("Y")) {
				WiAttribHashMap tempMap = new WiAttribHashMap();

				// The first child element creates the template record, and later ones add their
				// keys to it.
				if (parentArray.size() == 0) {
					tempMap = new WiAttribHashMap();
					parentArray.add(tempMap);
				} else {
					tempMap = (WiAttribHashMap) parentArray.get(0);
				}

				extract(node, tempMap, parent, strDateFormat, encryptedDataList);

			} else if (type.substring(2).equals(WFConstants.NG_VAR_COMPLEX)) {
				WiAttribHashMap tempMap = null;
				if (parentArray.size() == 0) {
					tempMap = new WiAttribHashMap();
					parentArray.add(tempMap);
				} else {
					tempMap = (WiAttribHashMap) parentArray.get(0);
				}
				WiAttribHashMap newTempMap = new WiAttribHashMap();

				WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent
						+ element.getQualifiedName(), type, length, unbounded,
						variableId, newTempMap, element.getQualifiedName(),
						strDateFormat, precision);

				tempMap.put(parent + element.getQualifiedName(), wiAttrib);

				for (int i = 0; i < element.getChildCount(); i++) {
					extract(element.getChild(i), newTempMap, parent
							+ element.getQualifiedName() + "-", strDateFormat, encryptedDataList);
				}

			} else {
				WiAttribHashMap tempMap = null;
				if (parentArray.size() == 0) {
					tempMap = new WiAttribHashMap();
					parentArray.add(tempMap);
				} else {
					tempMap = (WiAttribHashMap) parentArray.get(0);
				}
				WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent
						+ element.getQualifiedName(), type, length, unbounded,
						variableId, "", element.getQualifiedName(),
						strDateFormat, precision);
				tempMap.put(parent + element.getQualifiedName(), wiAttrib);

				for (int i = 0; i < element.getChildCount(); i++) {
					// Children keep the same prefix; the map overload acts only on element
					// children.
					extract(element.getChild(i), tempMap, parent, strDateFormat, encryptedDataList);
				}

			}

		} else if ((Object) node instanceof Text) {
			Text text = (Text) ((Object) node);
			parentArray.add(text.getValue());

		}

	}

	/**
	 * Builds a placeholder attribute whose only data is the insertion order id; all other fields
	 * are fixed values, not read from XML.
	 */
	public static WorkdeskAttribute getIOIWdeskAttrib(int insertionOrderId){
		WorkdeskAttribute attribute = new WorkdeskAttribute("", "321",
				"0", "N", "", "", "", "", "");
		attribute.setInsertionOrderId(insertionOrderId);
		return attribute;
	}
	
}
