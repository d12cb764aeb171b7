grammar Lc;

options {
	output = AST;
	ASTLabelType = CommonTree;
}

// imaginary roots read by TreeWalker, whose text is their name
tokens {
	ClockList;
	SubClocking;
	Exclusion;
	Precedence;
	Let;
}

@header {
package fr.rallarex.lightccsl.antlr;
}

@lexer::header {
package fr.rallarex.lightccsl.antlr;
}

@members {
	// no inline recovery: any mismatch aborts the parse
	@Override
	protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow) throws RecognitionException {
		throw new MismatchedTokenException(ttype, input);
	}

	@Override
	public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException {
		throw e;
	}
}

// errors go up to entryRuleSpecification
@rulecatch {
	catch (RecognitionException re) {
		throw re;
	}
}

// root: name, clock list, then one node per constraint
entryRuleSpecification
	: 'Specification' ID '{' clocks constraint* '}' EOF
		-> ^('Specification' ID clocks constraint*)
	;
	catch [RecognitionException re] {
		reportError(re);
		retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
	}

// any number of declarations, always one ClockList node
clocks
	: ('Clock' ID* ';')* -> ^(ClockList ID*)
	;

constraint
	: subClocking
	| exclusion
	| precedence
	| let
	| definition
	| repeat
	;

// a sub b
subClocking
	: ID 'sub' ID -> ^(SubClocking ID ID)
	;

// a # b # c
exclusion
	: ID ('#' ID)+ -> ^(Exclusion ID+)
	;

// a < b <=[init: 1 max: 3] c
precedence
	: ID relation+ -> ^(Precedence ID relation+)
	;

relation
	: ('<' | '<=')^ bounds? ID
	;

bounds
	: '['! ('init:' INT)? ('max:' INT)? ']'!
	;

// let u = a + b, let w = a + (b * c), let i = inf(a, b)
let
	: 'let' ID '=' letRight -> ^(Let ID letRight)
	;

letRight
	: ('inf' | 'sup')^ '('! ID (','! ID)+ ')'!
	| sequence
	;

// a plain clock, then operands rooted by their joining operator, all the same
sequence
	: ID (union+ | intersection+ | minus+)
	;

union
	: '+'^ operand
	;

intersection
	: '*'^ operand
	;

minus
	: '-'^ operand
	;

// a group adds its own operands under the joining operator
operand
	: ID
	| '('! sequence ')'!
	;

// d = r $ 2 on b, d = r sampledOn b, d = r[1, 3]
definition
	: d=ID '=' r=ID
		( '$' n=INT ('on' b=ID)? -> ^('$' $d $r $n $b?)
		| 'sampledOn' s=ID -> ^('sampledOn' $d $r $s)
		| '[' f=INT ',' u=INT ']' -> ^('=' $d $r $f $u)
		)
	;

// repeat p every 3 r from 1 upTo 7
repeat
	: 'repeat'^ ID 'every'! INT ID ('from' INT ('upTo' INT)?)?
	;

ID
	: ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')*
	;

INT
	: '0'..'9'+
	;

COMMENT
	: '//' ~('\n' | '\r')* { $channel = HIDDEN; }
	;

WS
	: (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; }
	;

// any other character reaches the parser as a syntax error
ERROR
	: .
	;
