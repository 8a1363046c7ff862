package unnamed;

public class NumberEvaluator implements Evaluator {
    @Override
    public Object evaluate(float fraction, Object start, Object end) {
        float startFloat = ((Number) start).floatValue();
        return startFloat + fraction * (((Number) end).floatValue() - startFloat);
    }
}
