/*
 * Builds an ordered list of rewrite rules from NormalizerOptions and applies them in turn to a
 * command, changing it in place. normalize first calls addRulesFor, which checks the option flags
 * in a fixed order and passes each flag that is set to addRule. addRule maps each RuleType to a
 * rule object that shares the same settings and error list; a few rules also get the connection
 * context. When DebugFlags.enabled is set, the command is printed before the rules, after each
 * rule and at the end, labelled with a per-thread nesting level and the thread id.
 */
package EvlaLix;

import java.util.ArrayList;
import java.util.List;

/** Normalizes a SQL command into some other shape with equivalent semantics */
final class SqlNormalizer {
	/**
	 * Holds the rules in the order they were added, which is the order normalize runs them.
	 */
	private ArrayList<NormalizationRule> steps = new ArrayList<NormalizationRule>();
	private final NormalizerOptions options;
	/**
	 * Only MinimizeCriteria, both function-substitute modes, the max and min transforms and
	 * OffsetNormalizer receive the context.
	 */
	private final ConnectionContext context;
	/**
	 * The caller owns this list and every rule built in addRule gets it, so rule errors are
	 * collected there; normalize never reads it.
	 */
	private final List<Exception> errors;
	/**
	 * Given to every rule except DummyTableRule.
	 */
	private final SqlSettings settings;
	/**
	 * Static, so all instances share it, but each thread has its own counter, starting at 0.
	 */
	private final static ThreadLocal<Integer> depth = ThreadLocal.withInitial(() -> 0);

	/**
	 * Only stores references; no rules are built until normalize runs.
	 */
	public SqlNormalizer(NormalizerOptions options, ConnectionContext context, SqlSettings settings, List<Exception> errors) {
		this.options = options;
		this.context = context;
		this.errors = errors;
		this.settings = settings;
	}

	public void normalize(AbstractCommand command) {
		// The rule list must exist before the loop below, so it is built from the options first.
		addRulesFor(options);
		// Stays 0 when debugging is off; the level only labels debug output.
		int level = 0;
		long threadId = StringUtil.threadId();

		if (DebugFlags.enabled) {
			// The depth is per thread and static, so nested normalizations on the same thread
			// print increasing levels; it is incremented here and decremented again on exit.
			level = depth.get();
			// For example, an outer call reads 0 and stores 1; a nested call on the same thread
			// reads 1, stores 2, and stores 1 again on exit.
			level++;
			depth.set(level);

			System.out.println("***** Entering normalization " + level +
				" (Thread Id: " + threadId + ") *****");
			System.out.println(command.toString());
		}

		// Each rule sees the command as the earlier rules left it, so the list order decides the
		// result.
		for (NormalizationRule rule: steps) {
			// Rules change the command in place; normalize returns nothing.
			rule.apply(command);

			if (DebugFlags.enabled) {
				// Printing after every rule, with the rule's name, shows which step made each
				// change.
				System.out.println("***** After <" + rule.getName() + "> " +
					" (Normalization: " + level + "; Thread Id: " + threadId + ") *****");
				System.out.println(command.toString());
			}
		}

		if (DebugFlags.enabled) {
			System.out.println("***** Exiting normalization " + level +
				" (Thread Id: " + threadId + ") *****\r\n");
			// Uses the local level rather than reading the counter again, so the value stored on
			// entry is undone.
			depth.set(level - 1);
		}
	}

	/**
	 * The order of these checks fixes the run order: implicit joins first, then the rewrite
	 * groups, then the cleanup group ending with OffsetNormalizer.
	 */
	private void addRulesFor(NormalizerOptions optionsArg) {
		// At most one implicit-join rule is added: the first true flag among comma, natural, cross
		// and inner wins, so with natural and inner both set only ImplicitNaturalJoin is used.
		if (optionsArg.isImplicitCommaJoin())
			addRule(RuleType.ImplicitCommaJoin);
		else if (optionsArg.isImplicitNaturalJoin())
			addRule(RuleType.ImplicitNaturalJoin);
		else if (optionsArg.isImplicitCrossJoin())
			addRule(RuleType.ImplicitCrossJoin);
		else if (optionsArg.isImplicitInnerJoin())
			addRule(RuleType.ImplicitInnerJoin);

		// From here on the flags are independent; each true flag appends its rule after the ones
		// before it.
		if (optionsArg.isConcatFlatten()) addRule(RuleType.ConcatFlatten);
		if (optionsArg.isOperationExpression()) addRule(RuleType.OperationExpression);
		if (optionsArg.isAnonymousAlias()) addRule(RuleType.AnonymousAlias);
		if (optionsArg.isExpandAsterisk()) addRule(RuleType.ExpandAsterisk);
		if (optionsArg.isAppendNestedQueryTableName()) addRule(RuleType.AppendNestedQueryTableName);
		if (optionsArg.isRightJoin()) addRule(RuleType.RightJoin);
		if (optionsArg.isNestedJoin()) addRule(RuleType.NestedJoin);
		if (optionsArg.isEquiInnerJoin()) addRule(RuleType.EquiInnerJoin);
		if (optionsArg.isRemoveDistinctIfColumnUnique()) addRule(RuleType.RemoveDistinctIfColumnUnique);
		if (optionsArg.isStrExprOrderBy()) addRule(RuleType.StrExprOrderBy);
		if (optionsArg.isCriteriaWithSubQuery()) addRule(RuleType.CriteriaWithSubQuery);
		if (optionsArg.isSemiAntiJoinExists()) addRule(RuleType.SemiAntiJoinEXISTS);
		if (optionsArg.isSemiAntiJoinIn()) addRule(RuleType.SemiAntiJoinIN);

		// Alias-related rules are added after the join and subquery rules above, so they run
		// later.
		if (optionsArg.isFormulaAlias()) addRule(RuleType.FormulaAlias);
		if (optionsArg.isTableExprWithQuery()) addRule(RuleType.TableExprWithQuery);
		if (optionsArg.isRemoveDistinctIfColumnUnique()) addRule(RuleType.RemoveDistinctIfColumnUnique);
		if (optionsArg.isConstantColumn()) addRule(RuleType.ConstantColumn);
		if (optionsArg.isDistinct()) addRule(RuleType.Distinct);
		if (optionsArg.isReplaceAliasInGroupBy()) addRule(RuleType.ReplaceAliasInGroupBy);
		if (optionsArg.isReplaceAliasInOrderBy()) addRule(RuleType.ReplaceAliasInOrderBy);
		if (optionsArg.isReplaceAliasInHaving()) addRule(RuleType.ReplaceAliasInHaving);
		if (optionsArg.isReplaceByAliasInGroupBy()) addRule(RuleType.ReplaceByAliasInGroupBy);
		if (optionsArg.isReplaceByAliasInOrderBy()) addRule(RuleType.ReplaceByAliasInOrderBy);
		if (optionsArg.isReplaceByAliasInHaving()) addRule(RuleType.ReplaceByAliasInHaving);

		// Criteria rules follow, ending with the sub-expression wrapper.
		if (optionsArg.isConstantInGroupBy()) addRule(RuleType.ConstantInGroupBy);
		if (optionsArg.isCountDistinct()) addRule(RuleType.Count_Distinct);
		if (optionsArg.isCriteriaInJoin()) addRule(RuleType.CriteriaInJoin);
		if (optionsArg.isPredictTrue()) addRule(RuleType.PredictTrue);
		if (optionsArg.isDistinctFrom()) addRule(RuleType.DistinctFrom);
		if (optionsArg.isCriteriaWithNot()) addRule(RuleType.CriteriaWithNot);
		if (optionsArg.isReplaceCaseWithNotIn()) addRule(RuleType.ReplaceCaseWithNotIn);
		if (optionsArg.isCriteria()) addRule(RuleType.Criteria);
		if (optionsArg.isCombineCriteria()) addRule(RuleType.CombineCriteria);
		if (optionsArg.isContradictoryCriteria()) addRule(RuleType.ContradictoryCriteria);
		if (optionsArg.isMinimizeCriteria()) addRule(RuleType.MinimizeCriteria);
		if (optionsArg.isWrapSubExpr()) addRule(RuleType.WrapSubExpr);

		// Name-resolution and function-substitution rules come after the criteria rules.
		if (optionsArg.isFixUniqueAlias()) addRule(RuleType.FixUniqueAlias);
		if (optionsArg.isFunctionSubstitute()) addRule(RuleType.FunctionSubstitute);
		if (optionsArg.isCoreFunctionSubstitute()) addRule(RuleType.CoreFunctionSubstitute);
		if (optionsArg.isDummyTable()) addRule(RuleType.DummyTable);
		if (optionsArg.isResolveObjectNames()) addRule(RuleType.ResolveObjectNames);
		if (optionsArg.isAnnotateTableName()) addRule(RuleType.AnnotateTableName);

		if (optionsArg.isEmptyGroupBy()) addRule(RuleType.EmptyGroupBy);
		if (optionsArg.isFullOuterJoin()) addRule(RuleType.FullOuterJoin);
		if (optionsArg.isResolveTableAlias()) addRule(RuleType.ResolveTableAlias);
		if (optionsArg.isRemoveCatalogColumnQualifier()) addRule(RuleType.RemoveCatalogColumnQualifier);
		if (optionsArg.isReplaceAliasInProjection()) addRule(RuleType.ReplaceAliasInProjection);
		if (optionsArg.isReplaceOrWithInClause()) addRule(RuleType.ReplaceOrLogicalOperatorWithInClause);
		if (optionsArg.isTransformMaxFunction()) addRule(RuleType.TransformMaxFunction);
		if (optionsArg.isTransformMinFunction()) addRule(RuleType.TransformMinFunction);
		if (optionsArg.isComparisonQuantifier()) addRule(RuleType.ComparisonQuantifier);
		if (optionsArg.isMinimizeIsnullKeyColumn()) addRule(RuleType.MinimizeIsnullKeyColumn);
		if (optionsArg.isTransformLikeToEquals()) addRule(RuleType.TransformLikeToEquals);
		if (optionsArg.isTableauOperator()) addRule(RuleType.TableauOperator);
		// OffsetNormalizer is checked last, so when enabled it runs after every other rule.
		if (optionsArg.isOffsetNormalizer()) addRule(RuleType.OffsetNormalizer);
	}

	/**
	 * Builds the rule object for one RuleType and appends it to steps; a type without a case adds
	 * nothing.
	 */
	private void addRule(RuleType ruleType) {
		switch (ruleType) {
			// The four implicit-join types share ImplicitJoinRule, which is told the variant
			// through ruleType.
			case ImplicitCommaJoin:
			case ImplicitNaturalJoin:
			case ImplicitCrossJoin:
			case ImplicitInnerJoin:
				steps.add(new ImplicitJoinRule(ruleType, settings, errors)); break;
			case TableExprWithQuery:
				// This rule also receives its RuleType.
				steps.add(new TableExprWithQueryRule(ruleType, settings, errors)); break;
			case CriteriaWithSubQuery:
				steps.add(new CriteriaWithSubQueryRule(settings, errors)); break;
			case CriteriaWithNot:
				steps.add(new CriteriaWithNotRule(settings, errors)); break;
			case ReplaceCaseWithNotIn:
				steps.add(new ReplaceCaseWithNotInRule(settings, errors)); break;
			case Criteria:
				steps.add(new CriteriaRule(settings, errors)); break;
			case ResolveTableAlias:
				steps.add(new ResolveTableAliasRule(settings, errors)); break;
			case FixUniqueAlias:
				steps.add(new FixUniqueAliasRule(settings, errors)); break;
			case CriteriaInJoin:
				steps.add(new CriteriaInJoinRule(settings, errors)); break;
			case OperationExpression:
				steps.add(new OperationExpressionRule(settings, errors)); break;
			case AppendNestedQueryTableName:
				steps.add(new AppendNestedQueryTableNameRule(settings, errors)); break;
			case RightJoin:
				steps.add(new RightJoinRule(settings, errors)); break;
			case CombineCriteria:
				steps.add(new CombineCriteriaRule(settings, errors)); break;
			case ContradictoryCriteria:
				steps.add(new ContradictoryCriteriaRule(settings, errors)); break;
			case MinimizeCriteria:
				// Minimizing criteria also needs the connection context.
				steps.add(new MinimizeCriteriaRule(settings, context, errors)); break;
			case ConstantColumn:
				steps.add(new ConstantColumnRule(settings, errors)); break;
			case EmptyGroupBy:
				steps.add(new EmptyGroupByRule(settings, errors)); break;
			case FormulaAlias:
				steps.add(new FormulaAliasRule(settings, errors)); break;
			case NestedJoin:
				steps.add(new NestedJoinRule(settings, errors)); break;
			case Distinct:
				steps.add(new DistinctRule(settings, errors)); break;
			case DistinctFrom:
				steps.add(new DistinctFromRule(settings, errors)); break;
			case Count_Distinct:
				steps.add(new CountDistinctRule(settings, errors)); break;
			case PredictTrue:
				steps.add(new PredictTrueRule(settings, errors)); break;
			case EquiInnerJoin:
				steps.add(new EquiInnerJoinRule(settings, errors)); break;
			case FullOuterJoin:
				steps.add(new FullOuterJoinRule(settings, errors)); break;
			case SemiAntiJoinIN:
				steps.add(new SemiAntiJoinInRule(settings, errors)); break;
			case SemiAntiJoinEXISTS:
				steps.add(new SemiAntiJoinExistsRule(settings, errors)); break;
			case FunctionSubstitute:
				// The same class serves two types; they differ in RuleType and in SubstituteMode,
				// FUNCTION here and CORE below, and both get the context.
				steps.add(new FunctionSubstituteRule(RuleType.FunctionSubstitute, context, settings, errors, SubstituteMode.FUNCTION));
				break;
			case CoreFunctionSubstitute:
				steps.add(new FunctionSubstituteRule(RuleType.CoreFunctionSubstitute, context, settings, errors, SubstituteMode.CORE));
				break;
			case RemoveDistinctIfColumnUnique:
				steps.add(new RemoveDistinctRule(settings, errors)); break;
			case StrExprOrderBy:
				steps.add(new StrExprOrderByRule(settings, errors)); break;
			case WrapSubExpr:
				steps.add(new WrapSubExprRule(settings, errors)); break;
			case ConcatFlatten:
				steps.add(new ConcatFlattenRule(settings, errors)); break;
			case ExpandAsterisk:
				steps.add(new ExpandAsteriskRule(settings, errors)); break;
			case AnonymousAlias:
				steps.add(new AnonymousAliasRule(settings, errors)); break;
			// The three clause variants share ReplaceAliasRule, which is told the clause through
			// ruleType.
			case ReplaceAliasInGroupBy:
			case ReplaceAliasInOrderBy:
			case ReplaceAliasInHaving:
				steps.add(new ReplaceAliasRule(settings, errors, ruleType)); break;
			// The three clause variants share ReplaceByAliasRule in the same way.
			case ReplaceByAliasInGroupBy:
			case ReplaceByAliasInOrderBy:
			case ReplaceByAliasInHaving:
				steps.add(new ReplaceByAliasRule(settings, errors, ruleType)); break;
			case ConstantInGroupBy:
				// This rule also receives its RuleType.
				steps.add(new ConstantInGroupByRule(settings, errors, ruleType)); break;
			case DummyTable:
				// DummyTableRule is the only rule built without settings; it gets just the error
				// list.
				steps.add(new DummyTableRule(errors)); break;
			case ResolveObjectNames:
				steps.add(new ResolveObjectNamesRule(settings, errors)); break;
			case AnnotateTableName:
				steps.add(new AnnotateTableNameRule(settings, errors)); break;
			case ReplaceAliasInProjection:
				steps.add(new ReplaceAliasInProjectionRule(settings, errors)); break;
			case ReplaceOrLogicalOperatorWithInClause:
				steps.add(new ReplaceOrWithInRule(settings, errors)); break;
			case ComparisonQuantifier:
				steps.add(new ComparisonQuantifierRule(settings, errors)); break;
			case MinimizeIsnullKeyColumn:
				steps.add(new MinimizeIsnullKeyColumnRule(settings, errors)); break;
			case TableauOperator:
				steps.add(new TableauOperatorRule(settings, errors)); break;
			case TransformMaxFunction:
				// TransformFunctionRule serves both max and min, told apart by the RuleType passed
				// in, and both get the context.
				steps.add(new TransformFunctionRule(RuleType.TransformMaxFunction, context, settings, errors)); break;
			case TransformMinFunction:
				steps.add(new TransformFunctionRule(RuleType.TransformMinFunction, context, settings, errors)); break;
			case TransformLikeToEquals:
				steps.add(new TransformLikeToEqualsRule(settings, errors)); break;
			case RemoveCatalogColumnQualifier:
				steps.add(new RemoveCatalogColumnQualifierRule(settings, errors)); break;
			case OffsetNormalizer:
				// The offset rule also needs the connection context.
				steps.add(new OffsetNormalizerRule(settings, context, errors)); break;
			// Types with no case here are ignored.
			default:
				break;
		}
	}
}
