/*
 * Abstract subclass with an empty body, inheriting all state and behaviour unchanged from
 * SpecificaCrisiAI2015.
 */
package zallavo.IDPC.v1.pdf.datamodel.crisi;

public abstract class  SpecificaCrisiAI2016 extends SpecificaCrisiAI2015{

}
